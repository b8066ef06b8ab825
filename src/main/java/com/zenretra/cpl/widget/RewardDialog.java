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

import java.util.List;

/**
 * 视频没有加载到时的替代：弹窗展示第一个弹窗广告，点击广告即得奖励。创建即显示。
 */
public class RewardDialog extends Dialog {

    public interface OnRewardListener {
        void onReward();
    }

    public RewardDialog(Activity activity, List<AdSlot> dialogAds, final OnRewardListener listener) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(activity);
        title.setText("点击广告领取奖励");
        layout.addView(title);
        layout.addView(new BannerAdView(activity, dialogAds.get(0).adId, new BannerAdCallback() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailed(String errMsg) {
            }

            @Override
            public void onAdShown() {
            }

            @Override
            public void onAdClicked() {
                listener.onReward();
            }

            @Override
            public void onAdClosed() {
            }
        }));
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
        if (!activity.isFinishing()) {
            show();
        }
    }
}
