package com.jd.ad.sdk.template;

import android.view.View;

import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.request.ClickParams;

/**
 * 模板视图的交互
 */
public interface AdInteraction {

    interface AdInteractionListener {
        void onError(int code, String message);

        void onContainerClick(View view, AdModel adModel);

        void onCloseClick(View view, AdModel adModel);

        void onShow(View view, AdModel adModel);

        void onClick(View view, AdModel adModel, boolean hideSourceView, ClickParams clickParams, int safeState);
    }
}
