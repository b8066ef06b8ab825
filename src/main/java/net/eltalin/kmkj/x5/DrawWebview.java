/*
 * A platform WebView that calls an optional PageFinish listener after each draw pass, so callers
 * can react once content has been rendered; the listener is set through setOnDrawListener and may
 * be null.
 */
package net.eltalin.kmkj.x5;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Describe: 绘制时回调监听的WebView
 */

public class DrawWebview extends WebView {

    private PageFinish pageFinish;

    public interface PageFinish {
        void push();
    }


    public DrawWebview(Context context) {
        this(context, null);
    }

    public DrawWebview(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The listener runs after the superclass has drawn, and on every redraw, not just the
        // first one.
        super.onDraw(canvas);
        if (pageFinish != null) {
            pageFinish.push();
        }
    }


    public void setOnDrawListener(PageFinish pageFinish) {
        this.pageFinish = pageFinish;
    }
}
