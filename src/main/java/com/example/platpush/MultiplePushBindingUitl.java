/*
 * Registers the device with the first push service the phone supports, sends the resulting client
 * ID to a backend, and re-subscribes that service's topics from the user's tags. getInstance
 * stores the application context in a static field, and the put/bind methods and setOtherUserTag
 * store app info, credentials and tags in more static fields. All of these must run before
 * bindPushClientId, which acts only when BaseApplication reports a logged-in user. Registration
 * callbacks or a background thread pass the ID to upLoadClientIDToService with a type code (1 HMS,
 * 2 Heytap, 3 vivo, 4 MiPush). That method first clears and re-subscribes the topics for that
 * type, then posts the ID with device headers. All state is static and shared, so the latest
 * setter call wins.
 */
package com.example.platpush;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.eros.framework.event.http.callback.AxiosResponseCallback;
import com.eros.framework.manager.ManagerFactory;
import com.eros.framework.manager.StorageManager;
import com.eros.framework.manager.impl.AxiosManager;
import com.eros.framework.model.AxiosResultBean;
import com.example.base.BaseApplication;
import com.heytap.msp.push.HeytapPushManager;
import com.heytap.msp.push.callback.ICallBackResultService;
import com.huawei.agconnect.config.AGConnectServicesConfig;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;
import com.huawei.hms.push.HmsMessaging;
import com.vivo.push.IPushActionListener;
import com.vivo.push.PushClient;
import com.vivo.push.ups.CodeResult;
import com.vivo.push.ups.TokenResult;
import com.vivo.push.ups.UPSRegisterCallback;
import com.vivo.push.ups.UPSTurnCallback;
import com.vivo.push.ups.VUpsManager;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import okhttp3.Call;

public class MultiplePushBindingUitl {
    /**
     * Public and reassignable; getInstance creates it only while it is null, so a context passed
     * on any later call is ignored.
     */
    public static MultiplePushBindingUitl instance;
    private static final String TAG = "MultiplePushBindingUitl";
    /**
     * Set only by the constructor, so every static method here that calls a push SDK needs
     * getInstance to have run first.
     */
    private static Context mContext;

    /***
     * app信息
     */
    private static String appInfo;

    /**
     * OPPO推送用的
     */
    private static String oppoAppKey;
    private static String oppoAppSecret;

    /**
     * 小米推送用的
     */
    private static String miAppID;
    private static String miAppKey;

    /**
     * vivo推送用的
     */
    private static String vivoAppID;
    private static String vivoAppKey;
    private static String vivoScrept;
    /**
     * JSON object text whose values, not keys, become extra topics; for example
     * {"a":"vip","b":"signin"} leads to the topics user, vip and signin.
     */
    public static String otherTags;


    public MultiplePushBindingUitl(Context applicationContext) {
        mContext = applicationContext;
    }

    /**
     * 单例
     *
     * @param context
     * @return
     */
    public static MultiplePushBindingUitl getInstance(Context context) {
        if (instance == null)
            instance = new MultiplePushBindingUitl(context.getApplicationContext());
        return instance;
    }


    public static MultiplePushBindingUitl putAppInfo(String app) {
        appInfo = app;
        // Returns the static instance, which is null until getInstance has run, so call
        // getInstance before chaining these setters.
        return instance;
    }

    /**
     * 初始化oppo推送的key与密钥
     *
     * @param oppo_appKey
     * @param oppo_appSecret
     * @return
     */
    public static MultiplePushBindingUitl bindOppo(String oppo_appKey, String oppo_appSecret) {
        oppoAppKey = oppo_appKey;
        oppoAppSecret = oppo_appSecret;
        return instance;
    }

    /**
     * 初始小米推送的appid与Appkey
     *
     * @param mi_appid
     * @param mi_AppKey
     * @return
     */
    public static MultiplePushBindingUitl bindMIHUI(String mi_appid, String mi_AppKey) {
        miAppID = mi_appid;
        miAppKey = mi_AppKey;
        return instance;
    }

    /**
     * 初始vivo推送的appid与Appkey
     *
     * @param vivo_appid
     * @param vivo_AppKey
     * @param vivo_script
     * @return
     */
    public static MultiplePushBindingUitl bindViVo(String vivo_appid, String vivo_AppKey, String vivo_script) {
        vivoAppID = vivo_appid;
        vivoAppKey = vivo_AppKey;
        vivoScrept = vivo_script;
        return instance;
    }


    /**
     * 华为
     *
     * @param huawei_appid
     * @param huawei_AppKey
     * @param huawei_scrept
     * @return
     */
    public static MultiplePushBindingUitl bindHuaWei(String huawei_appid, String huawei_AppKey, String huawei_scrept) {
        return instance;
    }


    /**
     * 获取appInfo
     *
     * @return
     */
    public String getAppInfo() {
        return appInfo;
    }


    /**
     * 绑定push 客户端ID
     */
    public static void bindPushClientId() {

        // Nothing is registered while logged out. The checks below pick at most one service, in
        // the order Heytap, vivo, HMS, MiPush, so a phone that supports several uses the first.
        if (BaseApplication.isUserLogin()) {
            // Heytap is initialized on every device before isSupportPush is asked, and
            // initOPPOPush initializes it again.
            HeytapPushManager.init(mContext, true);
            //OPPO手机判断
            if (HeytapPushManager.isSupportPush()) {
                initOPPOPush(oppoAppKey, oppoAppSecret);
            } else {//VIVO手机判断
                if (PushClient.getInstance(mContext).isSupport()) {
                    initVIVOPush();
                } else {//华为手机判断
                    if (PinkRom.isEmui()) {
                        initHuaWeiPush();
                    }else{
                        // Uses miAppID and miAppKey from bindMIHUI, which are both null if it was
                        // never called.
                        if (PinkRom.isMiui()) {
                            // 注册小米push服务
                            MiPushClient.registerPush(mContext, miAppID, miAppKey);
                        }

                    }
                }
            }

        }


    }

    private static void initOPPOPush(String oppo_appKey, String oppo_appSecret) {
        try {
            HeytapPushManager.init(mContext, true);
            // The result arrives in onRegister: code 0 means clientId is the register ID, and any
            // other code is logged with clientId as the message.
            HeytapPushManager.register(mContext, oppo_appKey, oppo_appSecret, new ICallBackResultService() {
                @Override
                public void onRegister(int code, String clientId) {

                    if (code == 0) {
                        showResult("注册成功", "registerId:" + clientId);
                        // Type 2 marks the ID as Heytap for both the backend and
                        // bindingOtherUserTag.
                        upLoadClientIDToService(2, clientId, appInfo);
                    } else {
                        showResult("注册失败", "code=" + code + ",msg=" + clientId);
                    }
                }

                @Override
                public void onUnRegister(int code) {
                    if (code == 0) {
                        showResult("注销成功", "code=" + code);
                    } else {
                        showResult("注销失败", "code=" + code);
                    }
                }

                @Override
                public void onGetPushStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        showResult("Push状态正常", "code=" + code + ",status=" + status);
                    } else {
                        // A bad push status triggers a register lookup whose return value is
                        // discarded; the status is then only logged.
                        HeytapPushManager.getRegister();
                        showResult("Push状态错误", "code=" + code + ",status=" + status);
                    }

                }

                @Override
                public void onGetNotificationStatus(int code, int status) {
                    if (code == 0 && status == 0) {
                        showResult("通知状态正常", "code=" + code + ",status=" + status);
                    } else {
                        showResult("通知状态错误", "code=" + code + ",status=" + status);
                    }
                }

                @Override
                public void onSetPushTime(int code, String s) {
                    showResult("SetPushTime", "code=" + code + ",result:" + s);
                }
            });

            // Sits inside the same try as registration, so a failure here is only printed.
            HeytapPushManager.requestNotificationPermission();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every Heytap callback result goes to the debug log under the OPPOPUSH tag, and to nothing
     * else.
     */
    private static void showResult(@Nullable String tag, @NonNull String msg) {
        Log.d("OPPOPUSH", tag + ":" + msg);
    }

    private static void initVIVOPush() {

        try {
            // The client is initialized first. The two turnOnPush calls and registerToken are then
            // all started here and report back separately through their callbacks, so the order in
            // which they finish is not fixed.
            PushClient.getInstance(mContext).initialize();
            PushClient.getInstance(mContext).turnOnPush(new IPushActionListener() {
                @Override
                public void onStateChanged(int state) {
                    Log.d("VIVOPUSH", "state:" + state);
                }
            });
            VUpsManager.getInstance().turnOnPush(mContext, new UPSTurnCallback() {
                @Override
                public void onResult(CodeResult codeResult) {
                    if (codeResult.getReturnCode() == 0) {
                        Log.d("VIVOPUSH", "初始化成功");
                    } else {
                        Log.d("VIVOPUSH", "初始化失败");
                    }
                }
            });

            VUpsManager.getInstance().registerToken(mContext, vivoAppID, vivoAppKey, vivoScrept, new UPSRegisterCallback() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    if (tokenResult.getReturnCode() == 0) {
                        Log.d("VIVOPUSH", "注册成功 regID = " + tokenResult.getToken());

                        // Only a return code of 0 leads to an upload, sent with type 3.
                        upLoadClientIDToService(3, tokenResult.getToken(), appInfo);
                    } else {
                        Log.d("VIVOPUSH", "注册失败");
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 华为
     */
    private static void initHuaWeiPush() {
        try {
            // The token lookup runs on a new thread, so bindPushClientId returns at once and the
            // upload happens later from that thread.
            new Thread() {
                @Override
                public void run() {
                    try {
                        //获取token
                        String huawei_appid = AGConnectServicesConfig.fromContext(mContext).getString("client/app_id");
                        String huawei_token = HmsInstanceId.getInstance(mContext).getToken(huawei_appid, "HCM");
                        // A null or empty token is not uploaded, and then no HMS topics are
                        // rebound either.
                        if (!TextUtils.isEmpty(huawei_token)) {
                            upLoadClientIDToService(1, huawei_token, appInfo);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 上传客户端ID
     *
     * @param type     1:华为；2：OPPO；3：vivo；4：小米
     * @param clientId
     * @param appinfo
     */
    public static void upLoadClientIDToService(final int type, String clientId, String appinfo) {
        // Without app info nothing happens, not even topic binding.
        if (appinfo == null) return;
        // Topics are rebound on every upload before the request is sent, whatever the later result
        // of the post.
        bindingOtherUserTag(type);
        StorageManager stor = ManagerFactory.getManagerService(StorageManager.class);
        // The value stored under u_token is sent unchanged as the sessiontoken header.
        String sessiontoken = stor.getData(mContext, "u_token");
        String url = "https://api.pushbackend.example/v3.0/push/register_v1";
        // appinfo must be JSON whose info field is itself JSON text, so it is parsed twice; for
        // example {"info":"{\"oaid\":\"x\"}"} has no imei, so client-idfa and client-oaid both
        // become x.
        String info = com.alibaba.fastjson.JSONObject.parseObject(appinfo).getString("info");
        com.alibaba.fastjson.JSONObject jsonObject = com.alibaba.fastjson.JSONObject.parseObject(info);
        HashMap<String, String> head = new HashMap<>();
        head.put("client-device-id", PlatUtil.getSoleClientUUID(mContext));
        if (jsonObject.getString("imei") != null) {
            head.put("client-idfa", jsonObject.getString("imei"));
        } else {
            head.put("client-idfa", jsonObject.getString("oaid"));
        }
        head.put("client-source", "android");
        head.put("client-oaid", jsonObject.getString("oaid"));
        head.put("X-Pink-Appinfo", PlatUtil.appInfoJsonString(mContext));
        // Always "1" here, independent of BaseApplication.channel.
        head.put("channel", "1");
        head.put("client-version", "");
        head.put("sessiontoken", sessiontoken);

        AxiosManager vm = ManagerFactory.getManagerService(AxiosManager.class);
        HashMap<String, Object> params = new HashMap<>();
        params.put("cid", clientId);    //ClientID
        params.put("type", type);       //用户端类型，1：华为，2：OPPO，3：vivo，4：小米
        // The body is {"cid": clientId, "type": type}, and both callbacks only log the outcome.
        vm.post(url, JsonUtil.toJsonString(params), head, new AxiosResponseCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.d("PUSH_onError", e.getMessage() + ":::::" + id);
            }

            @Override
            public void onResponse(AxiosResultBean response, int id) {
                Log.d("PUSH_onResponse", JsonUtil.toJsonString(response));

            }
        }, url, 5000L);
    }

    //vivo推送绑定其他用户标识
    private static void setVivoTopic() {
        // user is subscribed outside the try, so it is set even when otherTags is null or not
        // valid JSON.
        vivoSub("user");
        try {
            org.json.JSONObject tags = new org.json.JSONObject(otherTags);
            Iterator keys = tags.keys();
            while (keys.hasNext()) {
                // Keys are ignored and each value becomes a topic name.
                String key = (String) keys.next();
                String value = tags.getString(key);
                vivoSub(value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void vivoSub(String value) {
        // setTopic reports its outcome later through the listener, and the state code is only
        // logged.
        PushClient.getInstance(mContext).setTopic(value, new IPushActionListener() {
            @Override
            public void onStateChanged(int i) {
                Log.d("VIVOPUSH", "初始化Topic" + i);
            }
        });
    }

    //vivo绑定标识之前先清除之前绑定的标识
    private static void clearVivoTopic() {
        // Every topic except user is deleted, so user stays subscribed across rebinds and the
        // subscribe to it in setVivoTopic repeats an existing one.
        List<String> topics = PushClient.getInstance(mContext).getTopics();
        for (String topic : topics) {
            if (!topic.equals("user"))
                PushClient.getInstance(mContext).delTopic(topic, new IPushActionListener() {
                    @Override
                    public void onStateChanged(int i) {

                    }
                });
        }
    }

    //小米推送绑定节点用户标识
    private static void setXMTopic() {
        String topic_tag = "user";
        try {
            // Here user is subscribed inside the try but before parsing, so a parse failure still
            // leaves it subscribed.
            MiPushClient.subscribe(mContext, topic_tag, null);
            org.json.JSONObject tags = new org.json.JSONObject(otherTags);
            Iterator keys = tags.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = tags.getString(key);
                MiPushClient.subscribe(mContext, value, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    //小米推送绑定节点用户标识之前清除标识
    private static void clearXMTopic() {
        List<String> allTopic = null;
        try {
            // Follows the same rule as the vivo clear: user is kept, every other topic is
            // unsubscribed, and errors are logged rather than thrown.
            allTopic = MiPushClient.getAllTopic(mContext);
            for (String s : allTopic) {
                if (!s.equals("user"))
                    MiPushClient.unsubscribe(mContext, s, null);
            }
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed: exception=" + e.getMessage());
        }
    }

    //华为推送绑定节点用户标识
    public static void setHWTopic() {

        try {
            HWsub("user");
            org.json.JSONObject tags = new org.json.JSONObject(otherTags);
            Iterator keys = tags.keys();
            while (keys.hasNext()) {
                String key = (String) keys.next();
                String value = tags.getString(key);
                HWsub(value);
            }

        } catch (Exception e) {
            Log.e(TAG, "subscribe failed: exception=" + e.getMessage());
        }
    }

    public static void HWsub(String value) {
        // subscribe returns a task whose success or failure is logged when it completes, so
        // setHWTopic returns before its subscriptions finish.
        HmsMessaging.getInstance(mContext).subscribe(value).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                if (task.isSuccessful()) {
                    Log.i(TAG, "subscribe Complete");
                } else {
                    Log.e(TAG, "subscribe failed: ret=" + task.getException().getMessage());
                }
            }

        });
    }

    /******
     *  清除华为推送标签
     *************/
    public static void clearHWTopic() {
        try {
            // HMS topics are not queried here: only these seven fixed names are removed, so any
            // other value taken from otherTags stays subscribed after the tags change.
            HmsMessaging.getInstance(mContext).unsubscribe("signin");
            HmsMessaging.getInstance(mContext).unsubscribe("unsignin");
            HmsMessaging.getInstance(mContext).unsubscribe("vip");
            HmsMessaging.getInstance(mContext).unsubscribe("svip");
            HmsMessaging.getInstance(mContext).unsubscribe("ceo");
            HmsMessaging.getInstance(mContext).unsubscribe("cardvip0");
            HmsMessaging.getInstance(mContext).unsubscribe("cardvip1");
        } catch (Exception e) {
            Log.e(TAG, "subscribe failed: exception=" + e.getMessage());
        }
    }

    //设置其他用户标签
    public static void setOtherUserTag(String tags) {
        // Only stored here; the tags take effect at the next upload, which calls
        // bindingOtherUserTag.
        otherTags = tags;
    }

    //绑定平台用户标签
    public static void bindingOtherUserTag(int type) {

        // Each case clears before subscribing, so topics from earlier tags are dropped; any type
        // outside 1 to 4 does nothing.
        switch (type) {
            case 1://华为
                clearHWTopic();
                setHWTopic();
                break;
            case 2://OPPO
                clearOPTopic();
                setOPTopic();

                break;
            case 3://VIVO
                clearVivoTopic();
                setVivoTopic();

                break;
            case 4://小米
                clearXMTopic();
                setXMTopic();

                break;

            default:
                break;
        }
    }

    //OPPO绑定节点用户标识
    private static void setOPTopic() {
    }


    //OPPO绑定之前先清除之前绑定的标识
    private static void clearOPTopic() {
    }
}
