package com.vivo.push.ups;

/**
 * Stand-in for vivo's turn-on callback.
 */
public interface UPSTurnCallback {
    void onResult(CodeResult result);
}
