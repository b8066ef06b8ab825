/*
 * Wraps a page callback ID so handlers can answer a bridge call; each reply is wrapped as
 * responseId plus responseData and queued on the bridge.
 */
package net.eltalin.kmkj.x5;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class X5TBJsResponseCallback {
    private X5TBJsBridge mPinkJSBridge;
    final private String TAG = "TBJsResponseCallback";
    private String callbackId;

    public X5TBJsResponseCallback(X5TBJsBridge bridge, String id) {
        callbackId = id;
        mPinkJSBridge = bridge;
    }

    /**
     * Null becomes an empty object and a String is wrapped as {"msg": text}; objects of any other
     * type are logged but not sent. Example: apply("x") queues {"responseId": id, "responseData":
     * {"msg": "x"}}.
     */
    public void apply(Object message) {
        if (message == null) {
            apply(new JSONObject());
        } else {
            Log.i(TAG, "apply:" + message.toString());
            if (message.getClass() == String.class) {
                JSONObject ret = new JSONObject();
                try {
                    ret.put("msg", message);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                apply(ret);
            }
            if (message.getClass() == JSONObject.class) {
                apply((JSONObject) message);
            }
        }
    }

    public void apply(JSONObject message) {
        JSONObject ret = new JSONObject();
        try {
            ret.put("responseId", callbackId);
            ret.put("responseData", message);
            mPinkJSBridge.queueMessage(ret);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
