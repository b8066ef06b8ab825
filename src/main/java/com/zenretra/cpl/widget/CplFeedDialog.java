package com.zenretra.cpl.widget;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretra.a.b.banner.BannerAdCallback;
import com.zenretra.a.b.banner.BannerAdView;
import com.zenretra.cpl.model.AdSlot;
import com.zenretra.cpl.model.article.ArticleOpenResult;

import java.util.List;

/**
 * 阅读完成的奖励弹窗：奖励金币、服务端的提示和 popFeed 场景的第一个原生广告
 */
public class CplFeedDialog extends Dialog {

    public CplFeedDialog(Activity activity, ArticleOpenResult result, List<AdSlot> ads) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView reward = new TextView(activity);
        reward.setText("+" + result.coin + " 金币\n" + result.msg);
        layout.addView(reward);
        final LinearLayout adContainer = new LinearLayout(activity);
        adContainer.addView(new BannerAdView(activity, ads.get(0).adId, new BannerAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String errMsg) {
                adContainer.setVisibility(View.GONE);
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
            }

            @Override
            public void onAdClosed() {
            }
        }));
        layout.addView(adContainer);
        Button close = new Button(activity);
        close.setText("关闭");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layout.addView(close);
        setContentView(layout);
    }
}
