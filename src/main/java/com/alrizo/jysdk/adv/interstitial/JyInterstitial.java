/*
 * Shows a full-screen popup with one image ad, a close button, an ad label and a logo. loadAD
 * fetches and parses the ad in a ThreadPoolSingleton task and tells the listener on the main
 * thread when it is ready. The caller must then call show, which builds the views and downloads
 * the first image in a pool task; only after that is the PopupWindow created and shown on the main
 * thread. isAdShowed allows one show per load and isShow blocks show while the popup is up. The
 * status bar color is changed while the popup is built and restored when it is dismissed or fails
 * to open.
 */
package com.alrizo.jysdk.adv.interstitial;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrizo.jysdk.AdRequest;
import com.alrizo.jysdk.Constant;
import com.alrizo.jysdk.R;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.bean.AdvBean;
import com.alrizo.jysdk.factory.BeanFactory;
import com.alrizo.jysdk.factory.MessageFactory;
import com.alrizo.jysdk.manager.adclick.ADClickManager;
import com.alrizo.jysdk.manager.adclick.AdClickListener;
import com.alrizo.jysdk.manager.adclick.AdvEventManager;
import com.alrizo.jysdk.network.API;
import com.alrizo.jysdk.network.ImageDownloader;
import com.alrizo.jysdk.singleton.HttpSingleton;
import com.alrizo.jysdk.singleton.MainHandler;
import com.alrizo.jysdk.singleton.ThreadPoolSingleton;
import com.alrizo.jysdk.util.BeanUtils;
import com.alrizo.jysdk.util.ScreenUtils;
import com.alrizo.jysdk.util.JyLog;
import com.alrizo.jysdk.util.RequestParamsFactory;
import com.alrizo.jysdk.util.StatusBarUtils;
import com.alrizo.jysdk.widgets.ResizableImageView;

import java.io.IOException;

/**
 * 中间页广告
 */
public class JyInterstitial implements AdClickListener {
    //中间页广告监听
    private InterstitialAdListener mAdListener;

    private Activity mActivity;
    //posid
    private String posId;

    //广告是否展示
    private boolean isShow = false;
    //广告是否展示过
    private boolean isAdShowed = false;

    /**
     * Created only after the image has downloaded, so it is null between show and that point;
     * close and the click listeners check for null.
     */
    private PopupWindow mPopupWindow;
    private RelativeLayout mAdContainer;

    //广告View 图片View，暂时不支持视频
    private ImageView mAdView;

    //广告数据
    private volatile AdvBean mAdvData;

    //点击事件管理类
    private ADClickManager mADClickManager;

    /**
     * 加载中间页广告view (包含关闭按钮）用于全屏展示
     *
     * @param activity 加载后将要展示的activity
     * @param posId    广告位ID
     * @param listener 中间页监听
     */
    public JyInterstitial(Activity activity, String posId, InterstitialAdListener listener) {
        this.mAdListener = listener;
        this.mActivity = activity;
        this.posId = posId;
    }

    //用于错误回调
    private Handler myHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Errors from the loading task reach the listener on the main thread here; a
                // message without an AdvError becomes a generic unknown error.
                case Constant.Message.MESSAGE_ERROR:
                    AdvError error = new AdvError("UNKNOW", Constant.ERROR_UN_KNOW);
                    if (msg.obj != null) {
                        error = (AdvError) msg.obj;
                    }
                    mAdListener.onError(error);
                    break;
            }

        }
    };

    /**
     * 请求广告，如果已经请求过，将重载广告
     *
     * @param adRequest 广告请求
     */
    public void loadAD(AdRequest adRequest) {
        // Cleared so show can run once more for the newly loaded ad, even if the previous one was
        // already shown.
        isAdShowed = false;

        final String params = RequestParamsFactory.assemblyBody(mActivity, posId, adRequest);

        //执行获取网络信息的runnable
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                try {
                    String result = HttpSingleton.getSingleton().sendBytePostCrypt(API.getSDKURL(), params);
                    // Volatile because it is written here on a pool thread and read later by
                    // initPopWindow.
                    mAdvData = BeanFactory.convertAdvBean(result);

                    // A rejected response is reported as ERROR_GET_AD_FAIL and onADReceive is not
                    // called.
                    if (!BeanUtils.checkSplashBean(mAdvData)) {
                        JyLog.e("JYSDK--INTERSTITIAL==> 请求广告失败");
                        AdvError error = new AdvError(Constant.ERROR_GET_AD_FAIL_ERROR, Constant.ERROR_GET_AD_FAIL);
                        Message message = MessageFactory.createAdErrorMessage(error);
                        myHandler.sendMessage(message);
                        return;
                    }

                    // onADReceive is posted to the main thread; nothing appears until the caller
                    // calls show.
                    MainHandler.getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    mAdListener.onADReceive();
                                }
                            });
                } catch (IOException e) {
                    e.printStackTrace();
                    JyLog.e("JYSDK--INTERSTITIAL==> loadAD:" + e.getMessage());

                    AdvError error = new AdvError("网络错误", Constant.ERROR_NETWORK_ERROR);
                    Message message = MessageFactory.createAdErrorMessage(error);
                    myHandler.sendMessage(message);
                }
            }
        });
    }

    /**
     * 初始化弹窗
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initPopWindow() {

        // Without a loaded bean nothing is built and no listener callback is made; the only trace
        // is this log warning.
        if (mAdvData == null) {
            JyLog.w("JYSDK--INTERSTITIAL==> 需要初始化，请调用 loadAD 方法");
            return;
        }

        mAdContainer = new RelativeLayout(mActivity);
        mAdContainer.setPadding(ScreenUtils.dp2px(mActivity, 15), 0, ScreenUtils.dp2px(mActivity, 15), 0);
        mAdContainer.setBackgroundColor(Color.parseColor("#CC000000"));

        //修改状态栏颜色
        //保存原来的状态栏颜色
        final int statusBarColor = mActivity.getWindow().getStatusBarColor();
        StatusBarUtils.setWindowStatusBarColor(mActivity, Color.parseColor("#CC000000"));

        // The image view fills the container width minus the 15dp side padding and is centred
        // vertically; FIT_XY stretches the bitmap to whatever bounds the view takes.
        mAdView = new ResizableImageView(mActivity);

        RelativeLayout.LayoutParams relativeLayoutLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relativeLayoutLp.addRule(RelativeLayout.CENTER_IN_PARENT);
        mAdView.setLayoutParams(relativeLayoutLp);
        mAdView.setScaleType(ImageView.ScaleType.FIT_XY);

        //设置ImageView Id 用于定位关闭按钮
        final int imageId = View.generateViewId();
        mAdView.setId(imageId);

        //关闭按钮
        ImageView close = new ImageView(mActivity);
        // A 23dp square at the container's end, its top aligned with the image top and inset 8dp
        // from top and end, so it sits over the image's top-right corner.
        RelativeLayout.LayoutParams closeLp = new RelativeLayout.LayoutParams(ScreenUtils.dp2px(mActivity,23), ScreenUtils.dp2px(mActivity,23));
        closeLp.addRule(RelativeLayout.ALIGN_PARENT_END);
        closeLp.addRule(RelativeLayout.ALIGN_TOP, imageId);
        closeLp.setMargins(0, ScreenUtils.dp2px(mActivity, 8), ScreenUtils.dp2px(mActivity, 8), 0);
        close.setLayoutParams(closeLp);
        close.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(), R.drawable.jy_close));

        //广告标志TextView
        TextView adText = new TextView(mActivity);
        RelativeLayout.LayoutParams adTextLP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label sits at the image's bottom-right, 8dp from the right and 5dp from the bottom,
        // and its id anchors the logo.
        adTextLP.addRule(RelativeLayout.ALIGN_BOTTOM, imageId);
        adTextLP.addRule(RelativeLayout.ALIGN_RIGHT,imageId);
        adTextLP.setMargins(0,0,ScreenUtils.dp2px(mActivity,8),ScreenUtils.dp2px(mActivity,5));
        adText.setLayoutParams(adTextLP);
        adText.setText("广告");
        adText.setTextColor(Color.parseColor("#ffD3D3D3"));
        adText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8f);
        int adTextID = View.generateViewId();
        adText.setId(adTextID);

        //广告logo
        ImageView logoImg = new ImageView(mActivity);
        RelativeLayout.LayoutParams logoImgLp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The logo sits left of the label, bottom-aligned with the image; its end margin of 3 is
        // in pixels, not converted through dp2px.
        logoImgLp.addRule(RelativeLayout.LEFT_OF, adTextID);
        logoImgLp.addRule(RelativeLayout.ALIGN_BOTTOM, imageId);
        logoImgLp.setMargins(0,0,3,ScreenUtils.dp2px(mActivity,5));
        logoImg.setLayoutParams(logoImgLp);
        logoImg.setImageBitmap(BitmapFactory.decodeResource(mActivity.getResources(),R.drawable.jy_ad_logo));

        // Children are added in this order, so later ones draw above the image.
        mAdContainer.addView(mAdView);
        mAdContainer.addView(close);
        mAdContainer.addView(adText);
        mAdContainer.addView(logoImg);

        //用于监听广告的点击和下载状态
        mADClickManager = new ADClickManager(mActivity,mAdView,mAdvData,this,false);

        // Copied to a final local so the download and the exposure event use the ad that was
        // current when show ran, even if loadAD replaces mAdvData meanwhile.
        final AdvBean advData = mAdvData;
        //加载图片到mAdView
        ThreadPoolSingleton.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                // Only the first image of the first bid is loaded; the bitmap is fetched
                // synchronously on the pool thread and then handed to the main thread.
                final Bitmap bitmap = ImageDownloader.syncGetImageBitmap(advData.getSeatbid()
                        .get(0).getBid().get(0).getImages().get(0).getUrl());

                MainHandler.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        mAdView.setImageBitmap(bitmap);

                        // Exposure is reported once the popup is shown. isShow becomes true only
                        // here, so a second show() before this point is rejected by the isAdShowed
                        // check instead.

                        // If creating or showing the popup fails, the status bar color is restored
                        // and the error goes to the listener.
                        try {
                            //mPopupWindow -1代表 MATCH_PARENT
                            mPopupWindow = new PopupWindow(mAdContainer, -1, -1, true);
                            //设置点击其余部分自动退出
                            mPopupWindow.setOutsideTouchable(true);
                            mPopupWindow.setTouchable(true);
                            //显示在中央
                            mPopupWindow.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            // Set only after showAtLocation returns, so the catch below restores
                            // the status bar and reports an error only when creating or showing
                            // failed, not when a later step threw.
                            isShow = true;
                            mAdListener.onADExposure();
                            //监听状态栏颜色还原
                            mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    // Runs on every dismissal, whether from the close button, the
                                    // background, close() or an outside touch: it restores the
                                    // saved color, tells the listener and clears isShow.
                                    StatusBarUtils.setWindowStatusBarColor(mActivity, statusBarColor);
                                    mAdListener.onADClosed();
                                    isShow = false;
                                }
                            });
                            //通用事件曝光
                            AdvEventManager.asyncExposureAdvEvent(advData,mActivity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            if (!isShow) {
                                StatusBarUtils.setWindowStatusBarColor(mActivity, statusBarColor);
                                mAdListener.onError(new AdvError("UNKNOW", Constant.ERROR_UN_KNOW));
                            }
                        }
                    }
                });
            }
        });

        //点击关闭按钮或背景 关闭弹窗
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup may not exist yet while the image is still downloading, so a tap then
                // does nothing.
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });

        // The container fills the popup, so tapping the dark area around the image also dismisses
        // it.
        mAdContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPopupWindow != null) {
                    mPopupWindow.dismiss();
                }
            }
        });
    }

    /**
     * 请求广告展示（每次调用loadAD后，需要调用此函数才能展示一次。）
     */
    public void show() {
        //如果此广告正在展示
        if (isShow) {
            // Checked first, so a call while the popup is open gets the "already showing" error
            // rather than the "already shown" one.
            AdvError advError = new AdvError("广告正在显示，不要重复调用 show", Constant.ERROR_UN_KNOW);
            mAdListener.onError(advError);
            return;
        }
        if (isAdShowed) {
            AdvError advError = new AdvError("已经显示过了，请调用 loadAD 加载新广告", Constant.ERROR_UN_KNOW);
            mAdListener.onError(advError);
            return;
        }
        // Set before building, so a second call is rejected even before the popup appears; only
        // loadAD clears it.
        isAdShowed = true;
        initPopWindow();
    }


    /**
     * 手动关闭中间页
     */
    public void close() {
        // Dismissing fires the dismiss listener, which restores the status bar and calls
        // onADClosed.
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * 回收广告使用的资源
     */
    public void destroy() {
        // Only drops references and does not dismiss an open popup, which close does; after this,
        // show without a new loadAD stops at the null check in initPopWindow.
        mPopupWindow = null;
        mAdvData = null;
    }


    @Override
    public void onAdDownloaded() {
        
    }

    @Override
    public void onAdDownloadCancel() {
        
    }

    @Override
    public void onADClicked() {
        mAdListener.onADClicked();
    }

    @Override
    public void onAdCloseClicked() {
        // Only forwards to the listener and does not dismiss the popup.
        mAdListener.onADClosed();
    }
}
