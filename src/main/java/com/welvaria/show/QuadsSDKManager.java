/*
 * Wraps the TTAdSdk for the app: applicationInit starts the SDK once, guarded by the shared
 * AdSdkState.sdkInited flag, and sets this class's initialized flag. Each show method builds an
 * AdRequest, derives an AdSlot from its code id and passes the load to a listener object holding
 * the caller's callback. Results therefore arrive through that callback, not as return values.
 * Only the reward video path requires applicationInit to run first.
 */
package com.welvaria.show;

import ads.sdk.core.impl.AdSdkState;
import ads.sdk.core.impl.AdLoader;
import ads.sdk.core.impl.RewardVideoListener;
import ads.sdk.core.impl.AdRequest;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.welvaria.show.callback.QDDADCallback;
import com.welvaria.show.callback.QDDPAGEADCallback;

public class QuadsSDKManager {

    public  static  QuadsSDKManager instance;

    /**
     * Static flag set by applicationInit and read only by showTTAd.
     */
    public static boolean initialized = false;

    /**
     * Creates the shared instance on the first call; later calls return that same object.
     */
    public static QuadsSDKManager getInstance() {
        if (instance == null) {
            instance = new QuadsSDKManager();
        }

        return instance;
    }

    public void applicationInit(Context context) {
        // Set before the sdkInited check, so it becomes true even when the SDK was already started
        // elsewhere.
        initialized = true;
        //保证整个应用仅仅初始化一次
        //config 只需要配置一次
        if (!AdSdkState.sdkInited) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId("YOUR_APP_ID")
                    .useTextureView(false)
                    .appName("示例应用")
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4, 3)
                    .supportMultiProcess(false)
                    .build());
            // Marking the SDK as started makes later applicationInit calls skip TTAdSdk.init.
            AdSdkState.sdkInited = true;
        }
    }

    public void showPageAd(Activity activity, String userId, FrameLayout adContainer, final QDDPAGEADCallback adCallback) {
        AdRequest adRequest = new AdRequest(activity, "YOUR_SPLASH_CODE_ID", userId, 1, "media_extra", adContainer);

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.codeId) //广告位id
                .setSupportDeepLink(true)
                .setImageAcceptedSize(1080, 1920)
                .build();
        // AdLoader gets both the request and the callback to report the splash result; unlike
        // showTTAd, this path does not check initialized.
        adRequest.adNative.loadSplashAd(adSlot, new AdLoader(adRequest, adCallback),3000);
    }


    public void showTTAd(Activity activity, String userId, final QDDADCallback adCallback) {
        if (!initialized) {
            // Returns without calling adCallback, so the caller is never notified when
            // applicationInit has not run.
            return;
        }

        AdRequest adRequest = new AdRequest(activity, "YOUR_REWARD_VIDEO_CODE_ID", userId, 1, "media_extra");

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(adRequest.codeId) //广告位id
                .setSupportDeepLink(true)
                .setRewardName("金币") //奖励的名称
                .setRewardAmount(3)  //奖励的数量
                .setExpressViewAcceptedSize(500,500) //期望模板广告view的size,单位dp
                .setUserID(adRequest.userId)//用户id
                .setOrientation(adRequest.orientation) //期望视频的播放方向
                .setMediaExtra(adRequest.mediaExtra)//用户透传的信息
                .build();
        // The user id, orientation and media extra on the slot all come from adRequest, so the
        // slot and the RewardVideoListener see the same values.
        adRequest.adNative.loadRewardVideoAd(adSlot, new RewardVideoListener(adRequest, adCallback, activity));
    }
}
