package com.zenretra.api.core.express;

import android.view.View;

/**
 * 已加载的模板信息流广告
 */
public interface QaNativeExpressAd {

    void setAdAdInteractionListener(AdInteractionListener listener);

    void destroyAd();

    View getAdView();

    interface AdInteractionListener {
        void onAdDismissed();

        void onAdShow();

        void onAdClicked();
    }
}
