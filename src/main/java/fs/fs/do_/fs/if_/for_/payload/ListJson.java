/*
 * Turns a collection of JsonItem objects into a {"object-list": [...]} object and stores it in a
 * payload extension map under a given name, never replacing an entry that already exists.
 */
package fs.fs.do_.fs.if_.for_.payload;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListJson {
    public static <T extends JsonItem> void putListIfAbsent
            (Map<String, JSONObject> payloadExtension,
             String name, Collection<T> objectList) {
        // An existing key or a null or empty collection adds nothing, so an empty list is never
        // stored.
        if (payloadExtension.containsKey(name)
                || objectList == null || objectList.isEmpty()) {
            return;
        }

        try {
            payloadExtension.put(name, toJsonObject(objectList));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static <T extends JsonItem> JSONObject toJsonObject(Collection<T> objectList) throws JSONException {
        JSONArray jArray = new JSONArray();
        for (T obj : objectList) {
            try {
                // Items whose toJson throws are skipped, so the array can be shorter than the
                // collection.
                jArray.put(obj.toJson());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONObject dest = new JSONObject();
        dest.put("object-list", jArray);
        return dest;
    }
}
