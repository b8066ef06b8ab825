package com.alrizo.jysdk.widgets;

import android.app.Activity;
import android.app.Dialog;

import com.alrizo.jysdk.R;

/**
 * 下载确认弹窗：应用图标、名称、描述，下载与取消按钮（由调用方绑定）
 */
public class JYDownloadDialog extends Dialog {
    public JYDownloadDialog(Activity activity) {
        super(activity);
        setContentView(R.layout.jy_download_dialog);
    }
}
