package com.example.platpush;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

/**
 * 推送通知点击后打开: 按 type 打开 link, 然后关闭自己。
 * type "1" 的 link 是网页, 用浏览器打开; 其他类型启动应用, 把 type、link、time 交给应用的首页。
 */
public class PreNotificationActivity extends Activity {

    public static final String TYPE_WEB = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent data = getIntent();
        String type = data.getStringExtra("type");
        String link = data.getStringExtra("link");
        Intent open;
        if (TYPE_WEB.equals(type) && !TextUtils.isEmpty(link)) {
            open = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        } else {
            open = getPackageManager().getLaunchIntentForPackage(getPackageName());
        }
        if (open != null) {
            open.putExtras(data);
            open.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(open);
        }
        finish();
    }
}
