// Stand-in for the OPPO/HeyTap ad SDK (not served by any registry): only the members the app calls.
package com.heytap.msp.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
