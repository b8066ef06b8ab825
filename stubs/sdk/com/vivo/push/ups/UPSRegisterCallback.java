package com.vivo.push.ups;

/**
 * Stand-in for vivo's token registration callback.
 */
public interface UPSRegisterCallback {
    void onResult(TokenResult result);
}
