// Stand-in for the Funshion ad SDK (com.fun.xm, a vendor aar no registry serves): only the members the app calls.
package com.fun.xm.ad.adview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.fun.xm.ad.listener.FSLoopFeedADListener;
import com.funshion.video.entity.FSADClickParams;

/** A plain feed banner: a tap is a click. */
public class FSLoopFeedView extends TextView {
    public boolean closeIconVisible = true;
    public boolean mute;
    public boolean looping;

    public FSLoopFeedView(Context context, String posId, final FSLoopFeedADListener listener) {
        super(context);
        setText("Funshion " + posId);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(0xe0, 0x6c, 0x1a));
        setTextColor(Color.WHITE);
        setOnClickListener(v -> listener.onADClick(new FSADClickParams()));
    }

    public void setCloseIconVisible(boolean visible) {
        closeIconVisible = visible;
    }

    public void setMute(boolean mute) {
        this.mute = mute;
    }

    public void startLoopFeed() {
        looping = true;
    }
}
