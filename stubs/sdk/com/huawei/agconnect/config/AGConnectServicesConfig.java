package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/**
 * Stand-in for AppGallery Connect's config: reads a value by its path ("client/app_id") from the
 * app's assets file agconnect-services.json; null when the file or the value is missing.
 */
public class AGConnectServicesConfig {

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open("agconnect-services.json")) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            JSONObject node = new JSONObject(out.toString("UTF-8"));
            String[] names = path.split("/");
            for (int i = 0; i < names.length - 1; i++) {
                node = node.getJSONObject(names[i]);
            }
            return node.optString(names[names.length - 1], null);
        } catch (Exception e) {
            return null;
        }
    }
}
