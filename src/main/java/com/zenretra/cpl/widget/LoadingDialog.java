package com.zenretra.cpl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 广告加载时的等待框：转圈和一行提示
 */
public class LoadingDialog extends Dialog {
    private final Activity activity;

    public LoadingDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;
        setCancelable(false);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(48, 48, 48, 48);
        layout.addView(new ProgressBar(activity));
        if (!TextUtils.isEmpty(message)) {
            TextView text = new TextView(activity);
            text.setText(message);
            layout.addView(text);
        }
        setContentView(layout);
    }

    @Override
    public void show() {
        if (!activity.isFinishing()) {
            super.show();
        }
    }

    public void close() {
        if (isShowing()) {
            dismiss();
        }
    }
}
