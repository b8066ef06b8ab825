// Stand-in for the OPPO ad SDK (com.oppo.mobad.api, not served by any registry): only the members the app calls.
package com.oppo.mobad.api.params;

import android.view.View;

import java.util.List;

/** One self-rendered native ad: the app draws it and reports show and click. */
public interface INativeAdData {
    boolean isAdValid();

    List<INativeAdFile> getImgFiles();

    List<INativeAdFile> getIconFiles();

    String getTitle();

    String getDesc();

    /** 0 none, 1 web page, 2 app download, 3 deep link */
    int getInteractionType();

    void onAdShow(View view);

    void onAdClick(View view);
}
