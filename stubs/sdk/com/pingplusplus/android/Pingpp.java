// Stand-in for the Ping++ payment SDK (a billing service, not served by any registry): answers unpaid unless a test's own call sets it paid.
package com.pingplusplus.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.impl.dispatcher.DispatchEventManager;

public class Pingpp {
    private static boolean paid;

    /** Only a test's own call sets the next payments paid. */
    public static void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /**
     * Starts the payment of the charge. Its result, "success" or "cancel" when unpaid, comes back on the main thread
     * and is handed to the pages' gates on the eros event bus, as the eros activity hands on a payment's result.
     */
    public static void createPayment(Activity activity, String charge) {
        final String result = paid ? "success" : "cancel";
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ManagerFactory.getManagerService(DispatchEventManager.class).getBus().post(result);
            }
        });
    }
}
