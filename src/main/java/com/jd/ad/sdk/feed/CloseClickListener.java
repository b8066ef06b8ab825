package com.jd.ad.sdk.feed;

import android.view.View;

public class CloseClickListener implements View.OnClickListener {

    private final FeedAdCallback callback;

    public CloseClickListener(FeedAdCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onClick(View v) {
        callback.onCloseClick(v);
    }
}
