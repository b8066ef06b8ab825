package com.eros.framework.manager;

import android.content.Context;

/**
 * Stand-in for eros's StorageManager: the JS pages' key-value storage, kept in the app's
 * SharedPreferences file "eros_storage".
 */
public class StorageManager {

    public static final String SP_NAME = "eros_storage";

    public String getData(Context context, String key) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).getString(key, null);
    }
}
