package fs.fs.do_.fs.if_.for_.payload;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsonItem {
    JSONObject toJson() throws JSONException;
}
