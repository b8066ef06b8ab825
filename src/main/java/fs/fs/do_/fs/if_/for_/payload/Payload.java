/*
 * Builds the JSON payload: buildPayloadJson writes a fixed command version, channel fields, fudid
 * values, client and loggable from DeviceInfo. It then adds the optional main component, the
 * required caller component and any extension objects under "ext-object". The name helpers add or
 * strip a package-name prefix joined by an underscore, and isQualifiedName decides whether a name
 * already has one.
 */
package fs.fs.do_.fs.if_.for_.payload;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.lock.host.DeviceInfo;

import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public final class Payload {
    public static String qualifiedName(@Nullable Context ctx, String name) {
        // Result is "n" plus the name with a prefix added if needed, e.g. package "a.b" and name
        // "x" give "na.b_x".
        return "n" + addPackagePrefix(ctx, name);
    }

    public static boolean isQualifiedName(String name) {
        // The second clause accepts any name whose last underscore is neither first nor last, e.g.
        // "my_task", so plain names containing an underscore count as qualified too.
        return Pattern.matches("[a-zA-Z_][a-zA-Z0-9_]*(\\.[a-zA-Z_][a-zA-Z0-9_]*)*_[a-zA-Z0-9]+", name)
                || (name.lastIndexOf('_') > 0 && name.lastIndexOf('_') < name.length() - 1);
    }

    public static String stripPackagePrefix(@NonNull String pn) {
        if (isQualifiedName(pn)) {
            final String separator = "_";
            final int index = pn.lastIndexOf(separator);
            // Keeps only the text after the last underscore, e.g. "a.b_task" gives "task" and
            // "a_b_c" gives "c".
            return index == -1 || index == pn.length() - 1 ? pn : pn.substring(index + 1);
        }
        return pn;
    }

    public static String addPackagePrefix(@Nullable Context ctx, String pn) {
        // A null context or an already qualified name is returned unchanged.
        return ctx == null || isQualifiedName(pn) ? pn : ctx.getPackageName() + "_" + pn;
    }

    public static String buildKey(@NonNull String fix, @NonNull String pn) {
        // Example: fix "v" and pn "a.b_task" give "task_v".
        return stripPackagePrefix(pn) + "_" + fix;
    }

    @NonNull
    public static JSONObject buildPayloadJson(@NonNull final DeviceInfo config,
                                              @Nullable final Component mainComponent,
                                              @NonNull final Component callerComponent,
                                              @Nullable final Map<String, JSONObject> extensions) throws JSONException {
        JSONObject jb = new JSONObject();
        jb.put("command_version", "1.1");
        jb.put("origin_channel_id", config.getOriginChannelId());
        String channelId = config.getChannelIdString();
        jb.put("string_channel_id", channelId);
        int ncid;
        try {
            // A non-numeric or null channel ID, such as "abc", sets channel_id to 0 instead of
            // failing the payload.
            ncid = Integer.valueOf(channelId);
        } catch (Throwable ignored) {
            ncid = 0;
        }
        jb.put("channel_id", ncid);
        // "source" repeats the string channel ID.
        jb.put("source", config.getChannelIdString());
        jb.put("fudid", config.getFudid());
        jb.put("origin_fudid", config.getOriginFudid());
        jb.put("client", config.getClient());
        jb.put("loggable", config.getLoggable());
        if (mainComponent != null)
            jb.put("tksdk-main", Component.toJson(mainComponent));
        jb.put("sdk-caller", Component.toJson(callerComponent));
        putExtensions(jb, extensions);
        return jb;
    }

    public static void putExtensions(JSONObject dest, Map<String, JSONObject> extensions) throws JSONException {
        if (extensions != null && !extensions.isEmpty()) {
            JSONObject ext_obj = new JSONObject();
            Iterator<String> it = extensions.keySet().iterator();
            while (it.hasNext()) {
                String key = it.next();
                // Entries are copied as they are; with org.json, a null value removes the key
                // instead of storing it.
                ext_obj.put(key, extensions.get(key));
            }
            dest.put("ext-object", ext_obj);
        }
    }

    public static class Component {
        @NonNull
        public final String name;
        @NonNull
        public final String version;

        public Component(String name, String version) {
            this.name = name;
            this.version = version;
        }

        public static JSONObject toJson(Component component) throws JSONException {
            return component.toJson();
        }

        @Override
        @NonNull
        public String toString() {
            // Example: name "lock" and version "1.0" give "lock-1.0".
            return String.format("%s-%s", name, version);
        }

        public final JSONObject toJson() throws JSONException {
            JSONObject jo = new JSONObject();
            jo.put("name", name);
            jo.put("version", version);
            return jo;
        }
    }
}
