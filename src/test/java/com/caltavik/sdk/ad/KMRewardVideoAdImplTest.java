package com.caltavik.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.caltavik.sdk.kmad.activity.KmRewardVideoAdActivity;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The km channel of the reward-video waterfall: the KM network's video plays in KmRewardVideoAdActivity. */
public class KMRewardVideoAdImplTest extends WaterfallTestBase {

    @Test
    public void kmChannelPlaysTheOwnNetworksVideoRewardsAndCloses() throws Exception {
        String video = "https://adx.sdkhost.example/video/k.mp4";
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video), new ShadowMediaPlayer.MediaInfo(3000, 0));
        SdkHostServer.ADS.put("k1", new JSONObject().put("ad_type", "landing").put("content_type", "video").put("video_url", video));
        SdkHostServer.place("r5", new JSONArray().put(channel("km", "k1")), null);
        new ADRewardVideoAd(activity, "r5", new ADRewardVideoAd.ADRewardListener() {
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
        }).loadAD();
        // the waterfall's permission request starts first; the video page follows the load
        final Intent[] started = new Intent[1];
        await(() -> {
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                started[0] = next;
            }
            return started[0] != null;
        });
        assertEquals(KmRewardVideoAdActivity.class.getName(), started[0].getComponent().getClassName());
        assertEquals(7, SdkHostServer.received("/v1/km/getads").get(0).getInt("ad_type"));
        ActivityController<KmRewardVideoAdActivity> page = Robolectric.buildActivity(KmRewardVideoAdActivity.class, started[0]).setup();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        page.pause().stop().destroy();
        assertEquals(Arrays.asList("show", "completed", "reward", "close"), events);
    }
}
