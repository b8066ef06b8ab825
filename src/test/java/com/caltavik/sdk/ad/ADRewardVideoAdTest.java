package com.caltavik.sdk.ad;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.caltavik.sdk.ErrorMsg;

import caltavik.server.SdkHostServer;
import jysdk.server.JySdkServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** Reward-video waterfall: the loaded video plays at once; reward and completion reach the app listener. */
public class ADRewardVideoAdTest extends WaterfallTestBase {

    private final ADRewardVideoAd.ADRewardListener listener = new ADRewardVideoAd.ADRewardListener() {
        @Override
        public void onAdShow() {
            events.add("show");
        }

        @Override
        public void onAdClicked() {
            events.add("click");
        }

        @Override
        public void onAdClose() {
            events.add("close");
        }

        @Override
        public void onAdFailed(int code, String msg) {
            events.add("failed " + code);
        }

        @Override
        public void onReward() {
            events.add("reward");
        }

        @Override
        public void onPlayCompleted() {
            events.add("completed");
        }

        @Override
        public void onVideoPlayError(String msg) {
            events.add("error");
        }
    };

    private void playToTheEnd(String placeId) {
        new ADRewardVideoAd(activity, placeId, listener).loadAD();
        await(() -> !events.isEmpty());
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewGroup content = activity.findViewById(android.R.id.content);
        View video = content.getChildAt(content.getChildCount() - 1);
        video.performClick();
        assertEquals(Arrays.asList("show", "reward", "completed", "close"), events);
    }

    @Test
    public void fengxVideoPlaysRewardsAndCloses() throws Exception {
        SdkHostServer.place("r1", new JSONArray().put(channel("gdt", "")).put(channel("fengx", "f1")), null);
        playToTheEnd("r1");
    }

    @Test
    public void lizhiVideoPlaysThroughAdsdk() throws Exception {
        JySdkServer.start("lz-key").slot("lz-app", new JSONObject().put("id", "lzr").put("is_sdk", "1")
                .put("dsp_id", "dsp1").put("dsp_app_id", "app-1").put("dsp_pos_id", "8002"));
        SdkHostServer.place("r3", new JSONArray().put(channel("lizhi", "lzr")), null);
        playToTheEnd("r3");
    }

    @Test
    public void emptyChannelListFails() throws Exception {
        SdkHostServer.place("r2", new JSONArray(), null);
        new ADRewardVideoAd(activity, "r2", listener).loadAD();
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("failed " + ErrorMsg.ADCONFIG_NULL), events);
    }
}
