/*
 * Declares what host code can do with a native ad (bind it to views, read its interaction type,
 * destroy it) and the listener it uses to report loading, failure, exposure, clicks and status
 * changes.
 */
package com.caltavik.sdk.kmad.advance.nativ;

import android.support.annotation.Keep;
import android.view.View;
import android.widget.FrameLayout;

import com.caltavik.sdk.model.NativADInfo;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;

import java.util.List;

public interface KmNativeAd {


    void adDestroy();

    void bindView(QaNativeAdBaseView qAdnativeView, FrameLayout mediaContainer, List<View> clickViews, List<View> extraClickViews);

    String getAdInteractionType();


    @Keep
    interface NativeAdListener {

        void onADExposed();

        void onADStatusChanged(boolean resumePause, int downStatus, int progress);

        void onAdFail(String msg);

        void onAdcomplete(NativADInfo nativADInfo);

        void onAdClicked();
    }

}
