/*
 * Runs one fingerprint authentication at a time and reports each outcome to a JS callback as a
 * number. The codes are 1 for success, 0 for a rejected finger, -1 for a help hint and -2 for an
 * error. setSafe stores the callback, cancels any earlier session through the stored
 * CancellationSignal and hands a new FingerAuthenticateCallBack to the compat manager.
 */
package net.eltalin.kmkj.safe;

import android.app.Activity;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.util.Log;

import com.taobao.weex.bridge.JSCallback;

/**
 * 指纹识别
 */


public class SafeManage {
    private FingerprintManagerCompat manager;
    private String TAG = "FingerAuthenticateCallBack";

    private JSCallback callback;

    private CancellationSignal cancellationSignal;

    public void setSafe(Activity activity, JSCallback callback1) {
        manager = FingerprintManagerCompat.from(activity);
        callback = callback1;
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        cancellationSignal = new CancellationSignal();
        // Each call replaces manager and callback and cancels the previous session. No crypto
        // object, flags 0 and a default handler. Below API 23 the compat call does nothing, so no
        // result arrives.
        manager.authenticate(null, 0, cancellationSignal, new FingerAuthenticateCallBack(), null);
    }

    private class FingerAuthenticateCallBack extends FingerprintManagerCompat.AuthenticationCallback {
        /**
         * Captured when the instance is created, so late events from an older session still reach
         * that session's own callback even after setSafe replaces the outer field.
         */
        private final JSCallback callback = SafeManage.this.callback;
        @Override
        public void onAuthenticationError(int errMsgId, CharSequence errString) {
            Log.e(TAG, "onAuthenticationError: " + errString);
            callback.invokeAndKeepAlive(-2);
        }

        @Override
        public void onAuthenticationFailed() {
            Log.d(TAG, "onAuthenticationFailed: 验证失败");
            // invokeAndKeepAlive keeps the JS callback usable, so a 0 after one bad finger can be
            // followed by a 1 when a later attempt succeeds.
            callback.invokeAndKeepAlive(0);
        }

        @Override
        public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
            Log.e(TAG, "onAuthenticationHelp: " + helpString);
            callback.invokeAndKeepAlive(-1);

        }

        @Override
        public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
            Log.e(TAG, "onAuthenticationSucceeded: 验证成功");
            callback.invokeAndKeepAlive(1);
        }
    }

}
