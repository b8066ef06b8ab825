/*
 * Builds, encrypts and posts the SDK's ad-server requests and parses their replies. Each request
 * method serialises a JSON body and passes it through IOUtil.kmEncryptData. It sends the result as
 * text/plain with headers from HeaderUtils.getTextHeaders, and on HTTP 200 it runs
 * IOUtil.kmDecryptData on the reply body. requestAdData and requestPlaceAdList give the decrypted
 * string to an ApiRequestListenner, while postEventdata only stores the reply for the app-init
 * report URL. parsePlaceAdList and parseRuler turn reply strings of the form {code, data} into a
 * channel list or a rules string, and return null on failure.
 */
package com.caltavik.sdk.api;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.caltavik.sdk.KMADConfig;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.IOUtil;
import com.caltavik.sdk.utils.JsonFileReader;
import com.caltavik.sdk.utils.QSpUtils;
import com.caltavik.sdk.utils.mock.CherryAnnotation;
import com.caltavik.sdk.utils.request.HeaderUtils;
import com.caltavik.sdk.utils.request.network.AdRequest;
import com.caltavik.sdk.utils.request.network.Headers;
import com.caltavik.sdk.utils.request.network.Request;
import com.caltavik.sdk.utils.request.network.Response;
import com.caltavik.sdk.utils.request.network.StringRequestBody;

import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApiManager {

    /**
     * Compile-time constant set to true; as a static final primitive it is inlined into any class
     * that reads it, so changing it means recompiling those readers.
     */
    public static final boolean _mock = true;
    
    /**
     * Serialises the place-list request as one flat JSON object with keys ver, app, device,
     * appkey, place_id and is_debug; app and device come from RequestParam, and is_debug is the
     * string "1" or "0", not a JSON boolean.
     */
    public static String buildRequestBody(Context context, String appkey, String place_id) {

        // Raw HashMap, so the key order of the resulting JSON follows hash iteration and is not
        // fixed.
        HashMap hmParams = new HashMap<String, Object>();
        hmParams.put("ver", KMADConfig.sdkVersion);
        // App data is built from the application context, while device data gets the context
        // exactly as passed in.
        hmParams.put("app", RequestParam.buildAppData(context.getApplicationContext()));
        hmParams.put("device", RequestParam.buildDeviceData(context));
        hmParams.put("appkey", appkey);
        hmParams.put("place_id", place_id);
        hmParams.put("is_debug", KMADConfig.getInstance().isDebug() ? "1" : "0");
        return new JSONObject(hmParams).toString();
    }
    
    /**
     * Returns null for an empty string, the literal "[]", a non-zero code or any parse error, and
     * a list that may be empty when code is 0; callers must tell null (failure) apart from an
     * empty list (no usable channels).
     */
    public static ArrayList<PlaceAdData> parsePlaceAdList(String str) {
        ArrayList<PlaceAdData> mData = null;
        try {
            if (!TextUtils.isEmpty(str) && !"[]".equals(str)) {
                JSONObject jsonResp = new JSONObject(str.toString());
                int code = jsonResp.getInt("code");
                if (code == 0) {
                    JSONObject jsonobject = jsonResp.getJSONObject("data");
                    JSONArray jsonArr = jsonobject.getJSONArray("channels");
                    mData = new ArrayList<PlaceAdData>();
                    // Example: for
                    // {"code":0,"data":{"channels":[{"channel":"a","channel_app_id":"1"},{"channel":"b"}]}}
                    // the loop yields one entry, built from the first channel with timeout 3000,
                    // sort 1, express_tpl_id 1 and empty strings for the missing text fields; the
                    // second channel is dropped because it has no channel_app_id.
                    for (int i = 0, count = jsonArr.length(); i < count; i++) {
                        JSONObject json = jsonArr.getJSONObject(i);
                        String channel = json.optString("channel");
                        String place_id = json.optString("place_id");
                        String channel_app_id = json.optString("channel_app_id");
                        String channel_position_id = json.optString("channel_position_id");
                        String channel_type = json.optString("channel_type");
                        // A missing or non-numeric timeout falls back to 3000 (3 * 1000); sort and
                        // express_tpl_id fall back to 1 in the same way.
                        int timeout = json.optInt("timeout", 3 * 1000);
                        int sort = json.optInt("sort", 1);
                        int express_tpl_id = json.optInt("express_tpl_id", 1);
                        // Only channel and channel_app_id are required; the other string fields
                        // may be empty because optString yields "" when the key is absent.
                        if(!TextUtils.isEmpty(channel)&&!TextUtils.isEmpty(channel_app_id) ){
                            PlaceAdData placeAdData = new PlaceAdData(channel, channel_app_id, channel_position_id, channel_type, place_id,timeout,sort,express_tpl_id);
                            mData.add(placeAdData);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure, including a missing data or channels key or a non-object array element,
            // discards the entries already collected and makes the method return null.
            mData = null;
        }
        return mData;
    }

    /**
     * Returns data.rules re-serialised as a JSON string, or null when the input is empty, code is
     * absent or non-zero, data or rules is missing, or rules is not an object (getJSONObject
     * throws and the catch leaves rulers null).
     */
    public static String parseRuler(String str){
        String rulers = null;
        if (!TextUtils.isEmpty(str)) {
            try {
                JSONObject jsonResp  = new JSONObject(str.toString());
                if(jsonResp.has("code") && jsonResp.getInt("code")==0){
                    if(jsonResp.has("data")){
                        JSONObject data = jsonResp.getJSONObject("data");
                        if(data.has("rules")){
                            rulers = data.getJSONObject("rules").toString();
                        }
                    }
                }
            } catch (Exception e) {
            }
        }
        return rulers;
    }
    
    /**
     * The caller gets no result from this POST: request failures are only logged, and any
     * exception while encrypting or building the request is caught here. The reply is used only
     * when url equals KMADConfig.getReportAppInitUrl(); in that case the decrypted body is saved
     * through QSpUtils.saveToSP under INIT_REPORT.
     */
    public static void postEventdata(final Context context, final String url, String params, KmAdParam param) {

        try {
            String ecrStr = IOUtil.kmEncryptData(params);

            Headers headers = HeaderUtils.getTextHeaders(param);

            // Waits up to 30 s to connect and 60 s to read, and follows redirects; nothing is sent
            // until performRequest runs at the end of the builder chain.
            AdRequest.post().url(url).headers(headers).body(new StringRequestBody(ecrStr, "text/plain")).connectTimeout(30 * 1000).readTimeout(60 * 1000).instanceFollowRedirects(true).callback(new Request.OnRequestCallback() {

                @Override
                public void onRequestFailed(String errorMsg) {
                    Log.e("IOUtil", errorMsg);
                }

                @Override
                public void onRequestSuccess(Response res) {

                    try {
                        if (res != null && res.code() == 200) {
                            String sRes = res.body().string();
                            sRes = IOUtil.kmDecryptData(sRes);
                            // The check is an exact string match, so the same endpoint written
                            // with a different query or a trailing slash does not store the reply.
                            if(url.equals(KMADConfig.getReportAppInitUrl())){
                                DeveloperLog.LogE("***init:   ",URLEncoder.encode(KMADConfig.getReportAppInitUrl() + "<<<<<<  " + sRes, "UTF-8"));
                                QSpUtils.saveToSP(context, QSpUtils.INIT_REPORT, sRes);
                            }
                        }
                    } catch (Exception e) {

                    } finally {
                        // Closing in finally releases the response whether decryption, logging or
                        // saving threw or not.
                        IOUtil.closeQuietly(res);
                    }
                }

            }).performRequest(context);
        } catch (Exception e) {
        }
    }

    /**
     * Posts the body from RequestParam.build to KMADConfig.getKmADInfoUrl() and reports through
     * listener. It calls success with the decrypted body on HTTP 200 and fails(status, ...) for
     * any other status. A transport failure or an exception while reading or decrypting gives
     * fails(-1, ...). An exception thrown before the request starts is caught by the outer
     * handler, and the listener is then not called.
     */
    public static void requestAdData(final Context context, final KmAdParam param, final ApiRequestListenner listener) {
        try {
            Headers headers = HeaderUtils.getTextHeaders(param);

            RequestParam requestParam = new RequestParam();
            String JsonStr = requestParam.build(context, param);
            String ecrStr = IOUtil.kmEncryptData(JsonStr);
            StringRequestBody body = new StringRequestBody(ecrStr, "text/plain");
            // The callback is set before headers and timeouts, and all of them only take effect
            // once performRequest runs at the end of the chain.
            AdRequest.post().url(KMADConfig.getKmADInfoUrl()).body(body).callback(new Request.OnRequestCallback() {

                @Override
                public void onRequestFailed(String errorMsg) {
                    listener.fails(-1, errorMsg);
                }

                @Override
                public void onRequestSuccess(Response res) {
                    try {
                        if (res != null && res.code() == 200) {
                            String sRes = res.body().string();
                            sRes = IOUtil.kmDecryptData(sRes);
                            DeveloperLog.LogE("***requestAdData:  ",URLEncoder.encode(KMADConfig.getKmADInfoUrl() + "<<<<<<  " + sRes, "UTF-8"));
                            if (listener != null) {
                                listener.success(sRes);
                            }
                        }else {
                            listener.fails(res.code(),"api request response code not 200");
                        }
                    } catch (Exception e) {
                        // listener.success runs inside this try, so an exception thrown by the
                        // listener itself also lands here and leads to a fails(-1, ...) call after
                        // success.
                        listener.fails(-1,e.getMessage());
                    } finally {
                        IOUtil.closeQuietly(res);
                    }

                }

            }).headers(headers).connectTimeout(30 * 1000).readTimeout(60 * 1000).instanceFollowRedirects(true).performRequest(context);
        } catch (Exception e) {
        }
    }
    /**
     * Same flow and callback rules as requestAdData, but the body is buildRequestBody with the
     * param's app key and ad place ID, and the target is KMADConfig.getPlaceAdDataUrl().
     */
    public static void requestPlaceAdList(final Context context, final KmAdParam param, final ApiRequestListenner listener) {
        
        try {
            String jsonBody = buildRequestBody(context, param.getAppkey(),param.getAdPlaceID());
            String ecrStr = IOUtil.kmEncryptData(jsonBody);
            Headers headers = HeaderUtils.getTextHeaders(param);

            StringRequestBody body = new StringRequestBody(ecrStr, "text/plain");

            AdRequest.post().url(KMADConfig.getPlaceAdDataUrl()).body(body).callback(new Request.OnRequestCallback() {

                @Override
                public void onRequestFailed(String errorMsg) {
                    listener.fails(-1, errorMsg);
                }

                @Override
                public void onRequestSuccess(Response res) {
                    try {
                        if (res != null && res.code() == 200) {
                            String sRes = res.body().string();
                            sRes = IOUtil.kmDecryptData(sRes);
                            DeveloperLog.LogE("***requestPlaceAdList:   ",URLEncoder.encode(KMADConfig.getPlaceAdDataUrl() + "<<<<<<  " + sRes, "UTF-8"));
                            if (listener != null ) {
                                listener.success(sRes);
                            }
                        }else {
                            listener.fails(res.code(),"api request response code not 200");
                        }
                    } catch (Exception e) {
                        listener.fails(-1,e.getMessage());
                    } finally {
                        IOUtil.closeQuietly(res);
                    }

                }

            }).headers(headers).connectTimeout(30 * 1000).readTimeout(60 * 1000).instanceFollowRedirects(true).performRequest(context);
        } catch (Exception e) {
        }
    }

    /**
     * Looks up a public method named nameMethod with parameters (Context, KmAdParam,
     * ApiRequestListenner) on clz, inherited ones included, and only reads its CherryAnnotation;
     * the method itself is never invoked. When mock() is true, the JSON that
     * JsonFileReader.getJson loads from c.mockurl() goes straight to listener.success with no
     * decryption. When mock() is false or the annotation is absent, the listener is not called.
     */
    public static void invokeMockAnnotated(Class clz, Context context,String nameMethod,ApiRequestListenner listener) {
        try {
            Method method = clz.getMethod(nameMethod, new Class[] {Context.class, KmAdParam.class, ApiRequestListenner.class});
            if (method.isAnnotationPresent(CherryAnnotation.class)) {
                System.out.println("配置了CherryAnnotation注解！");
                CherryAnnotation c = method.getAnnotation(CherryAnnotation.class);
                if(c.mock()){
                    System.out.println("name: " + c.mockurl());
                    String json = JsonFileReader.getJson(context, c.mockurl());
                    if (listener != null) {
                        listener.success(json);
                        System.out.println("over: : " + json);
                    }
                }
            
            } else {
                System.out.println("没有配置CherryAnnotation注解！");
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback pair used by the request methods: success receives the decrypted response text, and
     * fails receives an HTTP status or -1 together with a message.
     */
    public static interface ApiRequestListenner {

        public void success(String result);

        public void fails(int code, String msg);

    }

}
