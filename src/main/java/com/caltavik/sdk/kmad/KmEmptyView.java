package com.caltavik.sdk.kmad;

import android.content.Context;
import android.view.View;

/**
 * 不可见的监测View：报告所在广告View的挂载、移除与窗口焦点变化
 */
public class KmEmptyView extends View {
    public interface ViewMonitorListener {
        void onAttached(View view);

        void onDetached();

        void onWindowFocusChanged(boolean hasFocus);
    }

    public View parentView;
    public ViewMonitorListener listener;

    public KmEmptyView(Context context, View parent) {
        super(context);
        this.parentView = parent;
    }

    public void setViewMonitorListener(ViewMonitorListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) {
            listener.onAttached(parentView);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (listener != null) {
            listener.onDetached();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (listener != null) {
            listener.onWindowFocusChanged(hasWindowFocus);
        }
    }
}
