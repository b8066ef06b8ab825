// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
// This generation is only used when com.baidu.mobads.sdk.api is absent, which it never is beside these stand-ins, so
// the class has none of the constructors the app looks up by reflection (the lookup fails as on a mismatched SDK).
package com.baidu.mobads;

public class SplashAd {
    private SplashAd() {
    }

    public void load() {
    }

    public void show() {
    }

    public void destroy() {
    }
}
