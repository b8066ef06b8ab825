/*
 * Parses a channel-configuration response and tells the per-network init callbacks whether their
 * network received an app id. Callbacks live in static fields. Each setter also returns the lazily
 * created singleton, so calls can chain into ParseChannels. Error paths call notifyAllFailed,
 * which reports false with empty ids to every registered callback, not just the requested one. On
 * success, only the callback for the requested channel is invoked, once for each matching array
 * entry.
 */
package com.caltavik.sdk.utils;

import android.text.TextUtils;

import com.caltavik.sdk.InitCallBack;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QJsonParser {
    public static QJsonParser instance;
    /**
     * Static, so a later setter call replaces the earlier callback for every user of the parser.
     */
    public static InitCallBack.TT ttCallBack;
    public static InitCallBack.Gdt gdtCallBack;
    public static InitCallBack.Cbx cbxCallBack;
    public static InitCallBack.fx fxCallBack;
    public static InitCallBack.Yqt yqtCallBack;
    public static InitCallBack.Lz lzCallBack;

    public static synchronized QJsonParser getInstance() {
        if (instance == null) {
            instance = new QJsonParser();
        }

        return instance;
    }

    /**
     * Each callback is null-checked, so unregistered networks are skipped. Every registered one
     * receives false and empty ids.
     */
    public static void notifyAllFailed() {
        if (ttCallBack != null) {
            ttCallBack.initTT(false, "");
        }

        if (cbxCallBack != null) {
            cbxCallBack.initCbx(false, "");
        }

        if (gdtCallBack != null) {
            gdtCallBack.initGdt(false, "");
        }

        if (yqtCallBack != null) {
            yqtCallBack.inityd(false, "");
        }

        if (fxCallBack != null) {
            fxCallBack.initfx(false, "");
        }

        if (lzCallBack != null) {
            // The lizhi callback takes an extra app-key argument, passed here as "".
            lzCallBack.initlz(false, "", "");
        }

    }

    public void ParseChannels(String words, String channel) {
        try {
            JSONObject response = new JSONObject(words);
            if (response.has("code")) {
                // A missing "code" or any nonzero code fails all registered callbacks before
                // "data" is read.
                if (response.getInt("code") != 0) {
                    notifyAllFailed();
                    return;
                }
            } else {
                notifyAllFailed();
                return;
            }

            // If "data" is absent, the method returns without notifying any callback.
            if (response.has("data")) {
                JSONObject dataObj = response.getJSONObject("data");
                if (dataObj.has("channels")) {
                    JSONArray channelArray = dataObj.getJSONArray("channels");
                    if (channelArray.length() > 0) {
                        for (int i = 0; i < channelArray.length(); ++i) {
                            JSONObject channelObj = channelArray.getJSONObject(i);
                            // Entries lacking "channel" or "channel_app_id" are skipped without
                            // notice. "channel_app_key" is optional and defaults to "".
                            if (channelObj != null && channelObj.has("channel") && channelObj.has("channel_app_id")) {
                                String chnl = channelObj.getString("channel");
                                String chnl_aid = channelObj.getString("channel_app_id");
                                String chnl_akey = "";
                                if (channelObj.has("channel_app_key")) {
                                    chnl_akey = channelObj.getString("channel_app_key");
                                }

                                // The entry's channel and the requested channel must both match,
                                // and the id must be non-empty. For channel "gdt", a "tt" entry is
                                // ignored. If no entry matches, no callback fires, not even a
                                // failure.
                                if (chnl.equals("tt") && channel.equals("tt") && !TextUtils.isEmpty(chnl_aid)) {
                                    ttCallBack.initTT(true, chnl_aid);
                                } else if (chnl.equals("cbx") && channel.equals("cbx") && !TextUtils.isEmpty(chnl_aid)) {
                                    cbxCallBack.initCbx(true, chnl_aid);
                                } else if (chnl.equals("gdt") && channel.equals("gdt") && !TextUtils.isEmpty(chnl_aid)) {
                                    gdtCallBack.initGdt(true, chnl_aid);
                                } else if (chnl.equals("yqt") && channel.equals("yqt") && !TextUtils.isEmpty(chnl_aid)) {
                                    yqtCallBack.inityd(true, chnl_aid);
                                } else if (chnl.equals("fengx") && channel.equals("fengx") && !TextUtils.isEmpty(chnl_aid)) {
                                    fxCallBack.initfx(true, chnl_aid);
                                } else if (chnl.equals("lizhi") && channel.equals("lizhi") && !TextUtils.isEmpty(chnl_aid)) {
                                    // Only lizhi receives the optional app key.
                                    lzCallBack.initlz(true, chnl_aid, chnl_akey);
                                }
                            }
                        }
                    } else {
                        notifyAllFailed();
                    }
                } else {
                    notifyAllFailed();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            notifyAllFailed();
        }

    }

    public static QJsonParser setTTCallBack(InitCallBack.TT callBack) {
        ttCallBack = callBack;
        return getInstance();
    }

    public static QJsonParser setCBXCallBack(InitCallBack.Cbx callBack) {
        cbxCallBack = callBack;
        return getInstance();
    }

    public static QJsonParser setGDTCallBack(InitCallBack.Gdt callBack) {
        gdtCallBack = callBack;
        return getInstance();
    }

    public static QJsonParser setYqtCallBack(InitCallBack.Yqt callBack) {
        yqtCallBack = callBack;
        return getInstance();
    }

    public static QJsonParser setFXCallBack(InitCallBack.fx callBack) {
        fxCallBack = callBack;
        return getInstance();
    }

    public static QJsonParser setLZCallBack(InitCallBack.Lz callBack) {
        lzCallBack = callBack;
        return getInstance();
    }

}
