/*
 * Native half of a JavaScript bridge for a Tencent X5 WebView. The constructor maps each public
 * static method of the handler class by its name; promptOnJsPrompt decodes messages from the page
 * and hands them to an OnPageListener, and call runs the handler named in a message with the view,
 * its data and an optional reply callback. Replies go back through queueMessage and
 * dispatchMessage, which load a PinkJSBridge function call into the page.
 */
package net.eltalin.kmkj.x5;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.tencent.smtt.sdk.WebView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Describe: 阿里百川js的桥接通信--webView
 */

public class X5TBJsBridge {

    /**
     * %s is filled with the JSON text of the message, so the page receives it as an object literal
     * argument.
     */
    private static final String CALLBACK_JS_FORMAT = "javascript:PinkJSBridge._handleMessageFromPink(%s);";

    public static final int RESULT_CODE_JSDATA = 100;
    public static final String RESULT_CODE_JSDATA_INTENT = "result";

    /**
     * Stays null here, so queueMessage always dispatches at once; nothing in this class ever
     * creates the list.
     */
    private List<JSONObject> startupMessageQueue = null;
    private String TAG = "TBJsBridge";
    private WebView mWebView;
    private HashMap<String, Method> mMethodsMap;

    public X5TBJsBridge(WebView x5WebView, Class<X5TBJsCallHandlers> injectedCls) {
        mWebView = x5WebView;
        try {
            mMethodsMap = new HashMap<String, Method>();
            Method[] methods = injectedCls.getDeclaredMethods();
            for (Method method : methods) {
                // only methods that are exactly "public static"
                if (method.getModifiers() == (Modifier.PUBLIC | Modifier.STATIC)) {
                    String sign = genJavaMethodSign(method);
                    if (null != sign) {
                        mMethodsMap.put(sign, method);
                    }
                }
            }
        }
        catch (Exception e) {
            Log.e(TAG, "init js error:" + e.getMessage());
        }
    }

    public String promptOnJsPrompt(String origin, String message, String defaultValue, X5XIWebView.OnPageListener mOnPageListener) {
        if (defaultValue != null && defaultValue.length() > 4
                && defaultValue.startsWith("pink://")) {
            if (defaultValue.startsWith("pink://private/setresult/")) {
                String[] parts = defaultValue.replace("pink://private/setresult/", "").split("&");
                if (parts.length == 2) {
                    byte[] result = Base64.decode(parts[1], Base64.DEFAULT);
                    String messageQueueString = new String(result);
                    try {
                        JSONArray messages = new JSONArray(messageQueueString);
                        if (messages != null && messages.length() > 0) {
                            for (int i = 0; i < messages.length(); i++) {
                                // An element that is not an object throws here, which is caught
                                // below and skips the remaining messages.
                                JSONObject msg = (JSONObject) messages.get(i);
                                Log.e("promptOnJsPrompt", ": " + msg);
                                if (null != mOnPageListener) {
                                    mOnPageListener.onReceivedJS(msg);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("e", "promptOnJsPrompt: " + e.toString());
                    }
                }
            } else if (defaultValue.startsWith("pink://dispatch_message/")) {
                flushMessageQueue();
            }
            return "";
        }
        return "";
    }

    public void flushMessageQueue() {
        mWebView.loadUrl("javascript:try{PinkJSBridge._fetchQueue();}" +
                "catch(e){console.log('exception _fetchQueue from native');}");
    }

    /**
     * Handlers are invoked statically with the arguments (webView, data, callback) in that order.
     * A missing handlerName ends the call, and an unknown name does nothing.
     */
    public void call(JSONObject message, WebView webView) {
        if (message == null) {
            return;
        }
        X5TBJsResponseCallback callback = null;

        Method currMethod = null;

        Object[] values = new Object[3];
        try {
            // A message carrying responseId gets no callback, even if it also has a callbackId.
            if (message.has("responseId")) {
                String responseId = message.getString("responseId");
                TextUtils.isEmpty(responseId);
            } else if (message.has("callbackId")) {
                // use callback ID to send back data
                String callbackId = message.getString("callbackId");
                if (!TextUtils.isEmpty(callbackId)) {
                    callback = new X5TBJsResponseCallback(this, callbackId);
                }
            }

            String methodName = message.getString("handlerName");
            currMethod = mMethodsMap.get(methodName);

            values[0] = webView;
            values[2] = callback;
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        try {
            // Missing or non-object data falls back to an empty JSONObject in the finally block,
            // so handlers never receive null data.
            JSONObject data = message.getJSONObject("data");
            values[1] = data;
        }
        catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (values[1] == null) {
                values[1] = new JSONObject();
            }
        }
        if (currMethod != null) {
            Object data = null;
            try {
                // Exceptions thrown inside the handler arrive wrapped in InvocationTargetException
                // and are only printed; the return value is just logged.
                data = currMethod.invoke(null, values);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            if (data != null) {
                Log.d("call", "callback:data=" + data.toString());
            }
        }
    }


    /**
     * The message JSON is inserted into the JavaScript URL as is and loaded on the stored view.
     */
    public void dispatchMessage(JSONObject message) {
        String execJs = String.format(CALLBACK_JS_FORMAT, message.toString());
        Log.d("dispatchMessage", execJs);
        mWebView.loadUrl(execJs);
    }


    public void queueMessage(JSONObject message) {
        if (startupMessageQueue != null) {
            startupMessageQueue.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    /*
     * The method name is used as the handler key.
     */
    private String genJavaMethodSign(Method method) {
        return method.getName();
    }
}
