/*
 * Wraps three reward-video SDKs and three splash-ad SDKs behind one object. Reward loaders report
 * to a Weex JSCallback as strings, where "1", "0" and "-1" mark success, partial or playback
 * failure, and error, with the exact trigger differing per SDK. getInstance keeps one instance per
 * Activity and rebuilds a static LoadingDialog. Each reward loader shows that dialog while loading
 * and dismisses it on load or error. Splash loaders show no dialog and instead forward SDK events
 * to the caller's XHomeSpleash, XGdtHomeSpleash or QASplashAdListener. Reward and splash loading
 * for the TT SDK both go through TTAdManagerHolder, with init called before each load.
 */
package net.eltalin.kmkj.ads;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.caltavik.sdk.ad.ADRewardVideoAd;
import com.caltavik.sdk.ad.ADSplashAd;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.adevent.ADEvent;
import com.qq.e.comm.adevent.ADListener;
import com.qq.e.comm.util.AdError;
import com.taobao.weex.bridge.JSCallback;

import java.util.Map;

import net.eltalin.kmkj.LoadingDialog;

public   class AdsUtils {
    /**
     * Cached instance. The Activity check in getInstance compares references, so only the very
     * same Activity object reuses it.
     */
    private static AdsUtils adsUtils;
    private TTRewardVideoAd mttRewardVideoAd;
    /**
     * Assigned before loadAD so that onADLoad can call showAD on it; a second GDT load replaces it
     * before the first one reports.
     */
    private RewardVideoAD gdtrewardVideoAD;
    /**
     * Static, so one dialog is shared by every instance. Once a callback sets it to null, later
     * loads show no spinner until getInstance builds a new one.
     */
    private static LoadingDialog dialog ;
    private final Activity context;

    public AdsUtils(Activity context) {
       this.context=context;
    }

    /**
     * The singleton is rebuilt when a different Activity is passed. Every call rebuilds the shared
     * static loading dialog for the context given now.
     */
    public  static AdsUtils getInstance(Activity context){
       if(  adsUtils==null || adsUtils.context!=context ) {
          adsUtils = new net.eltalin.kmkj.ads.AdsUtils(context);
       }
        // The old dialog is dismissed before the reference is replaced, so no showing window is
        // left without a handle to close it.
        if (dialog !=null &&dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = new LoadingDialog.Builder(context).build();
        return   adsUtils;
    }

    /**
     * 加载穿山甲广告
     *
     * @param TTAdsId 穿山甲appid
     * @param userid 用户id
     * @param extra 额外参数
     */
    public void loadRewardVideo(String TTAdsId, String userid, String extra , final JSCallback callback){
        // The dialog is shown only if getInstance built one and no callback has set it to null
        // since then.
        if ( dialog !=null &&!dialog.isShowing()) {
            dialog.show();
        }

        TTAdManagerHolder.init(context);
        TTAdManagerHolder.loadRewardVideoAd(context,TTAdsId, userid, extra,new TTAdManagerHolder.SPleashInterface() {
            @Override
            public void onError() {
                // An error reports -1 first. The dialog is then dismissed and set to null, so this
                // instance shows no spinner on later loads until getInstance runs again.
                callback.invokeAndKeepAlive("-1");
                if (dialog !=null &&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }
            }
            @Override
            public void onVideoCached() {

            }
            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                // The dialog closes as soon as the ad object arrives, before the ad is shown.
                if (dialog !=null &&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }
                mttRewardVideoAd = ad;
                // Playback events map to results: a verified reward gives 1, a skip gives 0, a
                // video error gives -1. Show, close and completion are only logged.
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {

                        Log.d("csj=","onAdShow: " );
                    }

                    @Override
                    public void onAdVideoBarClick() {
                    }

                    @Override
                    public void onAdClose() {
                        Log.d("csj=","onAdClose: " );
                    }

                    @Override
                    public void onVideoComplete() {

                        Log.d("csj=","onVideoComplete: " );
                    }

                    @Override
                    public void onVideoError() {
                        //视频播放出错：-1
                        callback.invokeAndKeepAlive("-1");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        Log.d("csj=","onRewardVerify: "+rewardName +"  "+rewardAmount );
                        //用户完成全部观看,且成功验证
                        if (rewardVerify) {
                            callback.invokeAndKeepAlive("1");
                        }

                    }

                    @Override
                    public void onSkippedVideo() {
                        //用户观看部分后点击了叉号
                        callback.invokeAndKeepAlive("0");
                    }

                });

                // App-download events from the ad are received and ignored.
                mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                    }
                });
                //展示广告
                mttRewardVideoAd.showRewardVideoAd(context);
            }
        });
    }

    /**
     * 加载乾昂激励视频广告
     *
     * @param context activity
     * @param callback
     */
    public void loadQianAngVideo(Activity context, JSCallback callback ){
        // The context parameter shadows the field, so the SDK and the context!=null checks below
        // use the Activity passed here, not the one bound in getInstance.
        if ( dialog !=null &&!dialog.isShowing()) {
            dialog.show();
        }
        ADRewardVideoAd adRewardVideoAd = new ADRewardVideoAd(context, "YOUR_QIANANG_REWARD_AD_ID", new ADRewardVideoAd.ADRewardListener() {
            @Override
            public void onAdShow() {
                // 1 is reported as soon as the ad appears, not on reward; onReward,
                // onPlayCompleted and onAdClicked report nothing.
                callback.invokeAndKeepAlive("1");
                if ( dialog !=null &&dialog.isShowing()&&context!=null) {
                    // The dialog is dismissed but kept, unlike in the TT and GDT paths, so a later
                    // load on this instance can show the same dialog again.
                    dialog.dismiss();
                }
            }

            @Override
            public void onReward() {

            }

            @Override
            public void onPlayCompleted() {

            }

            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClose() {
                if ( dialog !=null &&dialog.isShowing()&&context!=null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onVideoPlayError(String s) {
                // A playback error reports 0 here, while the TT path reports -1 for the same kind
                // of event.
                callback.invokeAndKeepAlive("0");

            }

            @Override
            public void onAdFailed(int i, String s) {
                // A load failure reports -1 before the dialog closes, matching the other reward
                // loaders.
                callback.invokeAndKeepAlive("-1");
                if ( dialog !=null &&dialog.isShowing()&&context!=null) {
                    dialog.dismiss();
                }
            }
        });
        adRewardVideoAd.loadAD();
    }

    /**
     * 加载广点通广告
     *
     * @param  appid 广点通appid
     * @param  GdtAdsId 广告id
     */
    public void loadRewardVideoGdtAd(String appid,String GdtAdsId , final JSCallback callback){

        // The listener is built first because the RewardVideoAD constructor takes it; it reaches
        // the ad through the gdtrewardVideoAD field.
        RewardVideoADListener  gdtRewarsListener=new RewardVideoADListener() {
            //广告加载成功，可在此回调后进行广告展示
            @Override
            public void onADLoad() {
                if ( dialog !=null &&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog=null;
                }
                Log.i("gdt:  ","onADLoad");
                gdtrewardVideoAD.showAD();
            }

            @Override
            public void onVideoCached() {
                Log.i("gdt:  ","onVideoCached");
            }

            @Override
            public void onADShow() {
                Log.i("gdt:  ","onADShow");
            }

            @Override
            public void onADExpose() {
                Log.i("gdt:  ","onADExpose");
            }

            /*****广告奖励的回调方法*****/
            @Override
            public void onReward(Map<String, Object> map) {
                Log.i("gdt:  ","onReward");
                // Only the reward event reports success; show, exposure, click, completion and
                // close are only logged.
                callback.invokeAndKeepAlive("1");
            }

            @Override
            public void onADClick() {
                Log.i("gdt:  ","onADClick");
            }

            @Override
            public void onVideoComplete() {
                Log.i("gdt:  ","onVideoComplete");
            }

            @Override
            public void onADClose() {
                Log.i("gdt:  ","onADClose");
            }

            @Override
            public void onError(AdError adError) {
                Log.i("gdt:  ","onError");
                callback.invokeAndKeepAlive("-1");
                if ( dialog !=null &&dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        };
        //创建激励视频广告的实例
        gdtrewardVideoAD=new RewardVideoAD(context, appid, GdtAdsId, gdtRewarsListener);
        gdtrewardVideoAD.loadAD(); //开始拉取广告数据
        // Unlike the other reward loaders, the spinner is shown after the load has started rather
        // than before.
        if ( dialog !=null &&!dialog.isShowing()&&context!=null) {
            dialog.show();
        }
    }

    /**
     * 加载乾昂广告
     */
    public void  loadQianAngSpleash( Activity context, FrameLayout logo_ad_view, QASplashAdListener callback) {

        Log.d("加载广告=  ","***  loadQianAngSpleash  start ");
        // Every SDK event is logged and forwarded to callback only when callback is non-null. The
        // 3000L after the listener goes to the ADSplashAd constructor as given.
        ADSplashAd adSplashAd = new ADSplashAd(context, "YOUR_QIANANG_SPLASH_AD_ID",
                logo_ad_view, new ADSplashAd.ADSplashAdListener() {
                    @Override
                    public void onClose() {
                        Log.d("加载广告=  ","***  loadQianAngSpleash  onClose ");
                        if(callback!=null){
                            callback.onClose();
                        }
                    }

                    @Override
                    public void onAdSuccess() {
                        Log.d("加载广告=  ","***  loadQianAngSpleash  onAdSuccess ");
                        if(callback!=null){
                            callback.onAdSuccess();
                        }
                    }

                    @Override
                    public void onAdShow() {
                        Log.d("加载广告=  ","***  loadQianAngSpleash  onAdShow ");
                        if(callback!=null){
                            callback.onAdShow();
                        }
                    }

                    @Override
                    public void onAdFailed(int code, String s) {
                        Log.d("加载广告=  ","***  loadQianAngSpleash  onAdFailed ");

                        if(callback!=null){
                            callback.onAdFailed(code,s);
                        }
                    }

                    @Override
                    public void onAdClicked() {
                        Log.d("加载广告=  ","***  loadQianAngSpleash  onAdClicked ");

                        if(callback!=null){
                            callback.onAdClicked();
                        }
                    }
                }, 3000L);
        // Any exception thrown by loadAD is swallowed, and no callback method is called for it
        // here.
        try {
            adSplashAd.loadAD();
        } catch (Exception e) {
        }
    }

    /**
     * 加载穿山甲开屏广告
     *
     * @param TTAdsId 穿山甲appid
     * @param userid 用户id
     * @param extra 额外参数
     */
    public void  loadCsjSpleash(String TTAdsId, String userid, String extra,  final XHomeSpleash callback ) {
        // Each HomeSpleash event is passed straight through without a null check, so callback must
        // not be null.
        TTAdManagerHolder.init(context);
        TTAdManagerHolder.loadSpleash(context,TTAdsId, userid, extra, new TTAdManagerHolder.HomeSpleash() {
            @Override
            public void onError() {
                callback.onError();
            }

            @Override
            public void timeOut() {
                callback.timeOut();
            }
            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                callback.onSplashAdLoad(ad);
            }
        });
    }


    /**
     * 加载广点通开屏广告
     *
     * @param activity acitivity
     * @param container 广告容器
     * @param skipview 跳过按钮
     * @param appid 广点通appid
     * @param gdtAdsId 广告id
     */
    public void  loadSpleashGdtAds(Activity activity, ViewGroup container , TextView skipview, String appid, String gdtAdsId ,final XGdtHomeSpleash callback) {
        try {
            // Any exception from building the listener or fetching the ad is logged with an empty
            // tag and not passed to callback.
            GdtAdListener gdtAdListener = new GdtAdListener(callback);

            // The fetch delay is passed to SplashAD as 0.
            fetchSplashAD(activity, container,null, appid, gdtAdsId, gdtAdListener, 0);
        } catch (Exception e) {

            Log.d("", "loadSpleashGdtAds: ");

        }
    }
    /**
     * 拉取并展示广点通开屏广告
     *
     * @param activity activity
     * @param adContainer 广告容器
     * @param skipContainer 跳过按钮
     * @param appId appid
     * @param posId 广点通广告id
     * @param adListener 回调
     * @param fetchDelay 超时时间
     */

    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer, String appId, String posId, SplashADListener adListener, int fetchDelay) {

        // fetchAndShowIn loads the ad and shows it in adContainer in a single step; every later
        // event arrives at adListener.
        SplashAD splashAD = new SplashAD(activity, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }

    /**
     * Maps SplashADListener events onto XGdtHomeSpleash: dismissal becomes onSkip(false), no fill
     * becomes onNoAd, and present, click and tick are forwarded. Exposure is only logged, and
     * loaded and ADEvent are ignored.
     */
    public class  GdtAdListener implements SplashADListener, ADListener {
        private XGdtHomeSpleash callback;

        public  GdtAdListener(XGdtHomeSpleash callback){
            this.callback=callback ;
        }

        @Override
        public void onADDismissed() {
            Log.e("gdt: ", "onADDismissed: " );
            callback.onSkip(false);
        }
        @Override
        public void onNoAD(AdError adError) {
            // The error message and code are only logged; onNoAd carries no details to the caller.
            Log.e("gdt: ", "onNoAD: "+adError.getErrorMsg() + "  " +adError.getErrorCode() );
            callback.onNoAd();
        }

        @Override
        public void onADPresent() {
            Log.e("gdt: ", "onADPresent: " );
            callback.AdShow();
        }

        @Override
        public void onADClicked() {
            Log.e("gdt: ", "onADClicked: " );
            callback.AdClick();
        }

        @Override
        public void onADTick(long l) {
            // The log shows the raw value and the value divided by 1000 and rounded, so 2600 logs
            // 3. The raw value is what gets forwarded.
            Log.e("gdt: ", "onADTick: " +l  +"  " + Math.round(l/1000f ));
            callback.AdTick(l);
        }

        @Override
        public void onADExposure() {
            Log.e("gdt: ", "onADExposure: " );
        }
        @Override
        public void onADLoaded(long l) {

        }

        @Override
        public void onADEvent(ADEvent adEvent) {
        }

    }



    /**
     * Receiver for loadCsjSpleash. The loaded TTSplashAd is handed over without being shown, so
     * showing it is left to the implementer.
     */
    public interface  XHomeSpleash{
        public void onError();
        public void onSplashAdLoad(TTSplashAd ad);
        public void timeOut();
    }

    /**
     * Receiver for GdtAdListener, whose dismissal path always passes false to onSkip.
     */
    public interface XGdtHomeSpleash{
      public   void onNoAd();
      public   void  onSkip(boolean d);
      public   void  AdShow();
      public   void AdClick();
      public   void AdTick(long millisUntilFinished);

    }

    /**
     * Receiver for loadQianAngSpleash; each method mirrors the ADSplashAdListener callback of the
     * same name.
     */
    public   interface  QASplashAdListener{
        void onClose();
        void onAdSuccess();
        void onAdShow();
        void onAdFailed(int code, String s);
        void onAdClicked();
    };
}
