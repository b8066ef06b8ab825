/*
 * Fetches the ad list and rule string for one placement and reports the outcome to the subclass
 * through onLoadADSuccess or onLoadADFails. loadAD runs the request on the SDK thread pool, stores
 * adList and adRuler, and sends message 0 for a non-empty list or 1 otherwise to a handler whose
 * callback then calls the subclass. Subclasses consume adList and set adData as they pick entries,
 * and can call reloadPlaceAdList to refresh adRuler alone. The SDK must be initialized before
 * either request method, otherwise they report an error and throw.
 */
package com.caltavik.sdk.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.caltavik.sdk.ErrorMsg;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.KmReporter;
import com.caltavik.sdk.api.ApiManager;
import com.caltavik.sdk.kmad.AdHandler;
import com.caltavik.sdk.kmad.download.PermissionUtil;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.kmad.model.PlaceAdData;
import com.caltavik.sdk.utils.DeveloperLog;
import com.caltavik.sdk.utils.QSpUtils;
import com.caltavik.sdk.utils.json.QJSON;

import java.util.ArrayList;

/**
 * 自定义广告的处理：请求广告位数据并回调子类
 */

public abstract class AdvanceBase {
    /**
     * Set by subclasses to the entry being tried; message 1 falls back to it.
     */
    public PlaceAdData adData;
    /**
     * Rule string from the response, which subclasses pass to QARuler checks; null until the first
     * successful request.
     */
    public String adRuler = null;
    /**
     * Replaced by each non-empty response; subclasses remove entries as they try them.
     */
    public ArrayList<PlaceAdData> adList;
    public Activity mActivity;
    public String placeId;
    public String appkey;
    public Handler handler;
    public Handler.Callback callback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 0:
                        onLoadADSuccess();
                        break;
                    // Case 1 means the response had no entries: if an earlier attempt left adData
                    // set, that single entry is retried as a one-item list, otherwise the app gets
                    // a configuration error.
                    case 1:
                        //if is loading adata error!!
                        if (adData != null) {
                            adList = new ArrayList<PlaceAdData>();
                            adList.add(adData);
                            onLoadADSuccess();
                        } else {
                            onLoadADFails(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
                        }

                        break;
                }
            } catch (Exception e) {
                // Any exception the subclass throws while handling the message is reported as a
                // configuration error, and the message still counts as handled.
                onLoadADFails(ErrorMsg.ADCONFIG_NULL, ErrorMsg.ADCONFIG_ERROR);
            }
            return true;
        }
    };


    public AdvanceBase(Activity act, String placeid) {
        this.mActivity = act;
        this.placeId = placeid;
        // Results from the request thread reach the subclass through this handler, built around
        // callback.
        handler = new AdHandler(callback);
        // App key read from shared preferences, empty when none is stored.
        appkey = QSpUtils.getFromSP(mActivity, QSpUtils.MY_APP_KEY, "");
        PermissionUtil.checkAndRequestPermissions(mActivity);
    }


    public void loadAD() {
        // Without initialization the failure is reported first and then a RuntimeException is
        // thrown to the caller.
        if (KMADManager.getInstance().isInit()) {
            if (TextUtils.isEmpty(placeId)) {
                onLoadADFails(ErrorMsg.PLACEID_NULL, ErrorMsg.PLACE_EMPTY);
            } else {
                KMADManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        KmAdParam kmAdParam = new KmAdParam.Builder()
                                .setAppkey(appkey)
                                .setAdPlaceID(placeId)
                                .build();
                        //启动前采集
                        KmReporter.getInstance().eventCollect(mActivity, placeId, 201);
                        // Event 201 is reported before the request; 200 follows a non-empty list,
                        // and 401 a null or empty one.
                        ApiManager.requestPlaceAdList(mActivity, kmAdParam, new ApiManager.ApiRequestListenner() {
                            @Override
                            public void success(String data) {
                                DeveloperLog.LogE("AdvanceBase requestPlaceAdList data= ", data);
                                ArrayList<PlaceAdData> list = ApiManager.parsePlaceAdList(data);
                                DeveloperLog.LogE("AdvanceBase requestPlaceAdList list= ", QJSON.toJSONString(list));
                                // The rule is parsed even when the list is empty, so adRuler is
                                // updated in both cases.
                                adRuler = ApiManager.parseRuler(data);
                                DeveloperLog.LogE("AdvanceBase requestPlaceAdList adRuler= ", adRuler);
                                Message msg = new Message();
                                if (list != null && !list.isEmpty()) {
                                    DeveloperLog.LogE("AdvanceBase requestPlaceAdList adRuler= ", "Message=0");
                                    // adList is set before the message is sent, so onLoadADSuccess
                                    // sees the new list.
                                    adList = list;
                                    msg.what = 0;
                                    KmReporter.getInstance().eventCollect(mActivity, placeId, 200);
                                } else {
                                    DeveloperLog.LogE("AdvanceBase requestPlaceAdList adRuler= ", "Message=1");
                                    msg.what = 1;
                                    msg.obj = "advance sdk request error";
                                    KmReporter.getInstance().eventCollect(mActivity, placeId, 401);
                                }

                                handler.sendMessage(msg);
                            }

                            @Override
                            public void fails(int errorCode, String errorMessage) {
                                // Request failures bypass the handler and call onLoadADFails on
                                // whatever thread runs this listener.
                                onLoadADFails(errorCode, errorMessage);
                            }
                        });

                    }
                });

            }
        } else {
            onLoadADFails(ErrorMsg.INIT_ERROR, ErrorMsg.SDKINIT_ERROR);
            throw new RuntimeException("KmSdk is not init, please check.");
        }
    }

    /**
     * Repeats the request made by loadAD but keeps only the new rule: adList and adData stay as
     * they are, no events beyond 201 are reported, and a failed request is ignored.
     */
    public void reloadPlaceAdList() {
        if (KMADManager.getInstance().isInit()) {
            if (TextUtils.isEmpty(placeId)) {
                onLoadADFails(ErrorMsg.PLACEID_NULL, ErrorMsg.PLACE_EMPTY);
            } else {
                KMADManager.getInstance().getThreadPoolExecutor().execute(new Runnable() {
                    @Override
                    public void run() {
                        KmAdParam kmAdParam = new KmAdParam.Builder()
                                .setAppkey(appkey)
                                .setAdPlaceID(placeId)
                                .build();
                        //启动前采集
                        KmReporter.getInstance().eventCollect(mActivity, placeId, 201);
                        ApiManager.requestPlaceAdList(mActivity, kmAdParam, new ApiManager.ApiRequestListenner() {
                            @Override
                            public void success(String data) {
                                adRuler = ApiManager.parseRuler(data);
                            }

                            @Override
                            public void fails(int errorCode, String errorMessage) {

                            }
                        });

                    }
                });

            }
        } else {
            onLoadADFails(ErrorMsg.INIT_ERROR, ErrorMsg.SDKINIT_ERROR);
            throw new RuntimeException("KmSdk is not init, please check.");
        }
    }


    /**
     * Subclass hooks; onLoadADSuccess and onLoadADFails are driven by the handler callback and the
     * request listener above.
     */
    public abstract void destory();

    public abstract void onLoadADSuccess();

    public abstract void onLoadADFails(int errorCode, String errorMessage);

    public abstract void resume();

}
