/*
 * Turns taps on an ad view into tracked clicks and reports taps on an optional close view. The
 * full constructor stores the activity, views, ad data and listener, then attaches all handlers at
 * once. The shorter constructor has no close view; for a native express view it attaches the close
 * handler from that view's render callback. The touch listener records down and up events into a
 * shared click bean. The click listener feeds that bean and the view and device details into a URL
 * parameter builder, hands the result to AdvEventManager, and finally notifies the listener.
 */
package com.alrizo.jysdk.manager.adclick;

import android.app.Activity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

import com.alrizo.jysdk.adv.nativ.JYNativeExpressADView;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.bean.ClickBean;
import com.alrizo.jysdk.manager.URLReplaceParams;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.NetworkStateUtils;
import com.alrizo.jysdk.util.PhoneInfoUtils;

public class ADClickManager {
    private View mAdView;
    private View mCloseView;
    private Activity mActivity;
    private AdvBean mAdvData;
    private AdClickListener mAdClickListener;
    /**
     * The touch listener fills this and the click listener reads it; one instance serves every
     * click, so each click carries the latest down/up pair.
     */
    private ClickBean mClickBean = new ClickBean();

    /**
     * Only passed on to AdvEventManager.handleAdvEvent, which decides what it changes.
     */
    private boolean isShowDownloadAlert = false;


    public ADClickManager(Activity activity, View adView, View closeView, AdvBean advBean, AdClickListener listener,boolean isShow) {
        mActivity = activity;
        mAdView = adView;
        mAdvData = advBean;
        mCloseView = closeView;
        mAdClickListener = listener;
        this.isShowDownloadAlert = isShow;
        initView();
    }

    public ADClickManager(Activity activity, View adView,  AdvBean advBean, AdClickListener listener,boolean isShow) {
        this(activity, adView, null, advBean, listener,isShow);
        // The close view is fetched inside rendered() rather than here, so its click handler is
        // attached when that render callback fires.
        if (adView instanceof JYNativeExpressADView){
            final JYNativeExpressADView jy = (JYNativeExpressADView) adView;
            jy.addRenderListener(new JYNativeExpressADView.JYNativeExpressADViewListener() {
                @Override
                public void rendered() {
                    ImageView closedView = jy.getClosedView();
                    initClosedView(closedView);
                }
            });
        }
    }

    private void initView() {
        if (mAdView != null) {
            mAdView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Returning false leaves the touch unconsumed, so the view still turns the
                    // same gesture into the onClick below.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // 捕获手指触摸按下动作
                            mClickBean.setEventDown(event);
                            break;
                        case MotionEvent.ACTION_UP:
                            // 捕获手指触摸离开动作
                            mClickBean.setEventUp(event);
                            break;
                    }
                    return false;
                }
            });
            mAdView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This check runs before seatbid.get(0) is indexed below; if it fails, nothing
                    // is reported and the listener is not told.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--SPLASH==> 请求广告失败");
                        return;
                    }
                    // TS is whole seconds and timestamp is milliseconds: 5250 ms gives TS "5" and
                    // timestamp "5250".
                    URLReplaceParams.Builder builder = new URLReplaceParams.Builder()
                            .setClickBean(mClickBean)
                            .setReqWidth("" + v.getWidth())
                            .setReqHeight("" + v.getHeight())
                            .setTS("" + (System.currentTimeMillis() / 1000))
                            .setTimestamp("" + System.currentTimeMillis())
                            .setCarrier(PhoneInfoUtils.getOperator())
                            .setNetwork(TextUtils.isEmpty(NetworkStateUtils.getNetworkState(mActivity)) ? "UNKNOWN" : NetworkStateUtils.getNetworkState(mActivity))
                            .setDeviceLanip(PhoneInfoUtils.getLocalIpAddress())
                            .setClickPosition("1")
                            .setClickArea("1");

                    // Request size comes from the clicked view and width/height from its parent;
                    // with no parent, width and height stay unset.
                    ViewParent parent = v.getParent();
                    if (parent != null) {
                        View parentView = (View) parent;
                        builder
                                .setWidth("" + parentView.getWidth())
                                .setHeight("" + parentView.getHeight());
                    }
                    // Only the first bid of the first seatbid is used.
                    AdvBean.SeatbidBean.BidBean bidBean = mAdvData.getSeatbid().get(0).getBid().get(0);
                    // Click result precedence is deeplink ("2") first, then android_url ("5").
                    if (!TextUtils.isEmpty(bidBean.getDeeplink_url())) {
                        builder.setClickResult("2");
                    } else if (!TextUtils.isEmpty(bidBean.getAndroid_url())) {
                        builder.setClickResult("5");
                    }

                    // Without a deeplink or android_url, clicktype 4 sets click result "5", any other value sets "1".
                    else if (bidBean.getClicktype()==4){
                        builder.setClickResult("5");
                    }else {
                        builder.setClickResult("1");
                    }

                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--CLICK==> mAdvData data not complete");
                        return;
                    }
                    // handleAdvEvent performs the ad action, then asyncClickAdvEvent sends the
                    // click report; the listener's onADClicked runs only after both.
                    AdvEventManager.handleAdvEvent(mActivity, mAdvData.getSeatbid().get(0).getBid().get(0), builder.build(), mAdClickListener,isShowDownloadAlert);
                    AdvEventManager.asyncClickAdvEvent(mAdvData, builder.build());
                    if (mAdClickListener != null) {
                        mAdClickListener.onADClicked();
                    }
                }
            });
        } else {
            JyLog.e("ADView is null");
        }
        // This runs even when the ad view is null; with the shorter constructor mCloseView is null
        // here, so it only logs.
        initClosedView(mCloseView);

    }

    /**
     * Also called from the render callback with the native view's close view; a null view only
     * logs and attaches nothing.
     */
    private void initClosedView(View closeView) {
        if (closeView != null) {
            closeView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAdClickListener != null) {
                        mAdClickListener.onAdCloseClicked();
                    }
                }
            });
        } else {
            JyLog.i("mCloseView is null");
        }
    }

}
