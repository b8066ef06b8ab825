// Stand-in for the OPPO ad SDK (com.oppo.mobad.api, not served by any registry): only the members the app calls.
package com.oppo.mobad.api.listener;

public interface IInitListener {
    void onSuccess();

    void onFailed(String reason);
}
