package ads.sdk.core.impl;

import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.welvaria.show.callback.QDDPAGEADCallback;

/**
 * 开屏广告: 加载后放进容器, 跳过或倒计时结束后移除
 */
public class AdLoader implements TTAdNative.SplashAdListener {
    private final AdRequest adRequest;
    private final QDDPAGEADCallback callback;

    public AdLoader(AdRequest adRequest, QDDPAGEADCallback callback) {
        this.adRequest = adRequest;
        this.callback = callback;
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    @Override
    public void onTimeout() {
        callback.onError(-1, "timeout");
    }

    @Override
    public void onSplashAdLoad(TTSplashAd ad) {
        ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                callback.onAdClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                callback.onAdShow();
            }

            @Override
            public void onAdSkip() {
                dismiss();
            }

            @Override
            public void onAdTimeOver() {
                dismiss();
            }
        });
        adRequest.container.removeAllViews();
        adRequest.container.addView(ad.getSplashView());
    }

    private void dismiss() {
        adRequest.container.removeAllViews();
        callback.onAdDismiss();
    }
}
