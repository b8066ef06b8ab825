/*
 * Shows a web page under a title bar. startActivity packs the title and url as extras, and
 * onCreate reads them back, loads the url into the WebView and shows the title. Tapping the left
 * title image finishes the screen.
 */
package net.eltalin.kmkj.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.TextView;

import net.eltalin.kmkj.R;

/**
 * 网页信息
 */

public class NorMalWebActivity extends Activity implements View.OnClickListener {

    private WebView webView;
    private TextView tvTitle;
    private String title, url;

    public static void startActivity(Context context, String title, String urls) {
        Intent intent = new Intent(context, NorMalWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", urls);
        // Lets callers pass a non-Activity context, such as PrivateDialog's getContext(); starting
        // an activity from such a context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView, so the window is already accelerated when the WebView is
        // inflated.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.web_pink);
        webView = (WebView) findViewById(R.id.webview_pink);
        tvTitle = (TextView) findViewById(R.id.title);
        findViewById(R.id.title_left_image).setOnClickListener(this);
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        // A null or empty url leaves the WebView blank, while the title is still set.
        if (!TextUtils.isEmpty(url))
            webView.loadUrl(url);
        tvTitle.setText(title);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_image:
                finish();
                break;
        }
    }
}
