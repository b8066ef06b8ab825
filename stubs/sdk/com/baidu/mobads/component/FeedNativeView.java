// Stand-in for the older Baidu ad SDK (com.baidu.mobads, not served by any registry): only the members the app calls.
package com.baidu.mobads.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.mobad.feeds.XAdNativeResponse;

/** Draws a feed ad as a plain view with its title. */
public class FeedNativeView extends TextView {
    public FeedNativeView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.rgb(40, 80, 220));
        setTextColor(Color.WHITE);
    }

    public void setAdData(XAdNativeResponse response) {
        setText(response.getTitle());
    }
}
