/*
 * Bridge object exposed to a WebView's JavaScript so that an HTML native-express ad can report
 * clicks, closes, render failures and video progress to native code. Each reporting method fills a
 * URLReplaceParams.Builder with the request size, timestamps, carrier, network and LAN IP, and
 * reads the first bid of the first seatbid in mAdvBean. Clicks are handed to AdvEventManager.
 * Video events send the bid's check_video_start or check_video_end URLs, rewritten by replaceURL,
 * on ThreadPoolSingleton. ADClick, ADClose and ADLoadFail do nothing when mListener is null, which
 * is the case after the no-argument constructor.
 */
package com.alrizo.jysdk.adv;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewParent;
import android.webkit.JavascriptInterface;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

public class AndroidtoJs {

    /**
     * The ad view wrapped for every listener callback, measured through its parent on click, and
     * destroyed on ADClose.
     */
    private JYNativeExpressADView jyNativeExpressADView;
    private ADNativeExpressADListener mListener;
    private ClickBean mClickBean;
    private ADvSize mAdvSize;
    private Activity mActivity;
    private AdvBean mAdvBean;

    public AndroidtoJs() {
    }

    public AndroidtoJs(ADNativeExpressADListener listener, JYNativeExpressADView jyNativeExpressADView, ClickBean clickBean, ADvSize adSize, Activity activity, AdvBean advBean) {
        this.mListener = listener;
        this.jyNativeExpressADView = jyNativeExpressADView;
        this.mClickBean = clickBean;
        this.mAdvSize = adSize;
        this.mActivity = activity;
        this.mAdvBean = advBean;
    }

    /**
     * Notifies the listener first, then builds click parameters only when
     * BeanUtils.checkSplashBean accepts mAdvBean, and passes them to AdvEventManager. Unlike
     * ADClose, it does not post to the UI thread, so the listener runs on the JavaScript bridge
     * thread.
     */
    @JavascriptInterface
    public void ADClick(String position) {
        if (mListener != null) {
            mListener.onADClicked(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
            if(!BeanUtils.checkSplashBean(mAdvBean)){
                JyLog.e(Constant.TAG.JY_SPLASH + "请求广告失败");
            }else{
                // TS is in seconds and Timestamp in milliseconds, taken from two separate clock
                // reads; for example, 5123 ms gives TS "5". An empty network state is sent as
                // "UNKNOWN".
                final URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                        .setClickBean(mClickBean)
                        .setReqWidth(mAdvSize.getWidth()+"")
                        .setReqHeight(mAdvSize.getHeight()+"")
                        .setTS(System.currentTimeMillis()/1000+"")
                        .setTimestamp(System.currentTimeMillis()+"")
                        .setCarrier(PhoneInfoUtils.getOperator())
                        .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity))?"UNKNOWN":NetworkStateUtils.getNetworkState(mActivity))
                        .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress());

                // A null or empty position maps to position 0 with area 1. An unrecognised value
                // such as "7" falls to the default and maps to 0 with area 0, so empty input and
                // unknown input report different areas.
                if(TextUtils.isEmpty(position)){
                    //点击位置(0:未知 1:标题 2:图片 3:图标 4:关闭按钮)
                    builder.setClickPosition("0");
                    //点击区域（0:未知 1:全屏 2:点击附近）
                    builder.setClickArea("1");

                }else{
                    // Positions 0 to 4 pass through unchanged. The area is "2" for positions 2 and
                    // 4, and "1" for 0, 1 and 3.
                    switch (position) {
                        case "0":
                            builder.setClickPosition("0");
                            builder.setClickArea("1");
                            break;
                        case "1":
                            builder.setClickPosition("1");
                            builder.setClickArea("1");
                            break;
                        case "2":
                            builder.setClickPosition("2");
                            builder.setClickArea("2");
                            break;
                        case "3":
                            builder.setClickPosition("3");
                            builder.setClickArea("1");
                            break;
                        case "4":
                            builder.setClickPosition("4");
                            builder.setClickArea("2");
                            break;
                        default:
                            builder.setClickPosition("0");
                            builder.setClickArea("0");
                    }
                }

                //广告物理宽 px
                ViewParent parent = jyNativeExpressADView.getParent();
                // Width and height are set only when the view has a parent. An unattached view
                // sends no physical size.
                if(parent != null){
                    View view = (View) parent;
                    builder.setWidth(view.getWidth()+"");
                    builder.setHeight(view.getHeight()+"");

                }

                // Only the first bid of the first seatbid decides the click result and the event
                // handling.
                AdvBean.SeatbidBean.BidBean bid = mAdvBean.getSeatbid().get(0).getBid().get(0);

                //点击结果(0:未确定，1:浏览器访问成功 2:应用唤醒成功 3:下载开始 4:下载完成 5:下载开始并安装完成 6:下载失败 7:应用唤醒失败 8:深度链接吊起成功)
                if(!TextUtils.isEmpty(bid.getDeeplink_url())){
                    builder.setClickResult("2");
                }else if(!TextUtils.isEmpty(bid.getAndroid_url())){
                    builder.setClickResult("5");//下载开始并安装完成
                }

                // Without a deeplink or android_url, the click result is "5" for clicktype 4 and "1" for
                // every other type.
                int clicktype = bid.getClicktype();

                if (TextUtils.isEmpty(bid.getDeeplink_url()) && TextUtils.isEmpty(bid.getAndroid_url())) switch (clicktype) {
                    case 4:
                        builder.setClickResult("5");//下载开始并安装完成
                        break;
                    default:
                        builder.setClickResult("1");//浏览器访问成功
                        break;
                }

                // Both calls receive parameters built from the same builder state, so they report
                // the same position, area and result.
                AdvEventManager.handleAdvEvent(mActivity, bid,builder.build(), null, false);
                AdvEventManager.asyncClickAdvEvent(mAdvBean, builder.build());


            }
        }
    }

    /**
     * Work is posted to the activity's UI thread because JavaScript interface calls arrive on a
     * background thread. destroy runs before onADClosed, so the listener receives a wrapper of a
     * view that is already destroyed.
     */
    @JavascriptInterface
    public void ADClose() {
        if (mListener != null) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    jyNativeExpressADView.destroy();
                    mListener.onADClosed(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
                }
            });

        }
    }

    /**
     * The page's readiness signal produces no callback and no report.
     */
    @JavascriptInterface
    public void ADReady() {

    }

    /**
     * Reported to the listener as a render failure, on the calling bridge thread.
     */
    @JavascriptInterface
    public void ADLoadFail() {
        if (mListener != null) {
            mListener.onRenderFail(ADNativeExpressADView.createFromJY(jyNativeExpressADView));
        }
    }


    /**
     * Sends the check_video_end URLs when the page pauses the video. EndTimestamp is
     * currentPosition multiplied by 1000 and printed as a float; for example, 12.5 gives
     * "12500.0". Pause reports last frame "0" and video type "2".
     */
    @JavascriptInterface
    public void videoOnPause(float duration, float currentPosition) {


        final URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setReqWidth(mAdvSize.getWidth()+"")
                .setReqHeight(mAdvSize.getHeight()+"")
                .setTS(System.currentTimeMillis()/1000+"")
                .setTimestamp(System.currentTimeMillis()+"")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+currentPosition)
                .setEndTimestamp(""+(currentPosition * 1000))
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity))?"UNKNOWN":NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setVideoBeginTime("0")
                .setVideoTime(""+duration)
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame("0")
                .setVideoScene("1")
                .setVideoType("2")
                .setVideoBehavior("1")
                .setVideoStatus("0");

        // Any failure while reading the bid, such as an empty list, is printed and swallowed. A
        // malformed bid then sends nothing, and no exception reaches the WebView.
        try{
            AdvBean.SeatbidBean.BidBean bidBean = mAdvBean.getSeatbid().get(0).getBid().get(0);

            if(bidBean.getCheck_video_end() != null && bidBean.getCheck_video_end().size()>0){

                // 异步发送上报
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String surl : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(surl));
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Sends the check_video_start URLs on play. The video type is "2" when playback resumes past 0
     * and "1" when it starts at 0; for example, currentPosition 3.2 gives "2" and 0 gives "1".
     */
    @JavascriptInterface
    public void videoOnPlay(float duration, float currentPosition) {

        final URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setReqWidth(mAdvSize.getWidth()+"")
                .setReqHeight(mAdvSize.getHeight()+"")
                .setTS(System.currentTimeMillis()/1000+"")
                .setTimestamp(System.currentTimeMillis()+"")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+currentPosition)
                .setEndTimestamp(""+(currentPosition * 1000))
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity))?"UNKNOWN":NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setVideoBeginTime("0")
                .setVideoTime(""+duration)
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame("0")
                .setVideoScene("1")
                .setVideoType(currentPosition>0?"2":"1")
                .setVideoBehavior("1")
                .setVideoStatus("0");

        try{
            AdvBean.SeatbidBean.BidBean bidBean = mAdvBean.getSeatbid().get(0).getBid().get(0);

            // With a null or empty start list, no task is queued.
            if(bidBean.getCheck_video_start() != null && bidBean.getCheck_video_start().size()>0){
                // 异步发送上报
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String surl : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_start()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(surl));
                        }
                    }
                });
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Differs from videoOnPause only in last frame "1" and video type "1". It sends the same
     * check_video_end list, so a pause and an end each fire those URLs.
     */
    @JavascriptInterface
    public void videoOnEnded(float duration, float currentPosition) {


        final URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                .setClickBean(mClickBean)
                .setReqWidth(mAdvSize.getWidth()+"")
                .setReqHeight(mAdvSize.getHeight()+"")
                .setTS(System.currentTimeMillis()/1000+"")
                .setTimestamp(System.currentTimeMillis()+"")
                .setCarrier(PhoneInfoUtils.getOperator())
                .setEndTime(""+currentPosition)
                .setEndTimestamp(""+(currentPosition * 1000))
                .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity))?"UNKNOWN":NetworkStateUtils.getNetworkState(mActivity))
                .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                .setVideoBeginTime("0")
                .setVideoTime(""+duration)
                .setVideoPlayFirstFrame("1")
                .setVideoPlayLastFrame("1")
                .setVideoScene("1")
                .setVideoType("1")
                .setVideoBehavior("1")
                .setVideoStatus("0");

        try{
            AdvBean.SeatbidBean.BidBean bidBean = mAdvBean.getSeatbid().get(0).getBid().get(0);

            // With a null or empty end list, no task is queued and nothing is sent.
            if(bidBean.getCheck_video_end() != null && bidBean.getCheck_video_end().size()>0){

                // 异步发送上报
                ThreadPoolSingleton.getInstance().addTask(new Runnable() {
                    @Override
                    public void run() {
                        for (String surl : mAdvBean.getSeatbid().get(0).getBid().get(0).getCheck_video_end()) {
                            HttpSingleton.getSingleton().sendCallbackRequest(builder.build().replaceURL(surl));
                        }
                    }
                });

            }
        }catch (Exception e){
            e.printStackTrace();
        }


    }

}
