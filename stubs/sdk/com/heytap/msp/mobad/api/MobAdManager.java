package com.heytap.msp.mobad.api;

/**
 * Stand-in for the OPPO/HeyTap ad SDK: the SDK manager.
 */
public class MobAdManager {
    private static final MobAdManager INSTANCE = new MobAdManager();

    public static MobAdManager getInstance() {
        return INSTANCE;
    }

    public String getSdkVerName() {
        return "stand-in";
    }
}
