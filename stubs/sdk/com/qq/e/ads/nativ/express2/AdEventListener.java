// Stand-in for the GDT (com.qq.e) ad SDK (not served by any registry): only the members the app calls.
package com.qq.e.ads.nativ.express2;

public interface AdEventListener {
    void onClick();

    void onExposed();

    void onRenderSuccess();

    void onRenderFail();

    void onAdClosed();
}
