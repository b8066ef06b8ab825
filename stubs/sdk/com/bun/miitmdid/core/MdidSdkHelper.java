// Stand-in for the MSA OAID SDK (com.bun.miitmdid, a vendor aar no registry serves): only the members the app calls.
// This device supports OAID: the id is one random UUID per process, handed to the listener at once.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

import java.util.UUID;

public class MdidSdkHelper {
    private static final String OAID = UUID.randomUUID().toString();

    /** Returns 0 (supported) after calling the listener. */
    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        listener.OnSupport(true, () -> OAID);
        return 0;
    }
}
