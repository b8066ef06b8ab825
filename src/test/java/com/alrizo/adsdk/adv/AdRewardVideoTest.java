package com.alrizo.adsdk.adv;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.alrizo.adsdk.adv.rewardVideo.AdRewardVideo;
import com.alrizo.adsdk.adv.rewardVideo.AdRewardVideoListener;
import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoActivity2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AdRewardVideoTest extends AdsdkTestBase {

    @Test
    public void jyNoFillFallsBackToGdtWhoseVideoIsShownAndRewarded() throws Exception {
        slot("reward", "0", "");
        slot("reward", "1", "8002");
        stats("8002");
        final AdRewardVideo[] video = new AdRewardVideo[1];
        final AdRewardVideoListener recorder = recorder(AdRewardVideoListener.class);
        // shown as soon as it has loaded, as the lizhi channel does
        video[0] = new AdRewardVideo(activity, "reward", new ForwardingListener(recorder) {
            @Override
            public void onADLoad() {
                super.onADLoad();
                video[0].show();
            }
        }, false);

        video[0].loadAD();
        await(() -> events.contains("onADExpose"));
        assertEquals(1, server.adRequests.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        ViewGroup content = activity.findViewById(android.R.id.content);
        View ad = content.getChildAt(content.getChildCount() - 1);
        ad.performClick();

        assertEquals(list("onADLoad", "onADShow", "onADExpose", "onVideoCached", "onReward", "onVideoComplete", "onADClose"), events);
        await(() -> server.count("/track/view/8002") == 1 && server.count("/track/reward/8002") == 1);
    }

    @Test
    public void secondGdtSlotLoadsWithItsOwnPlacement() throws Exception {
        slot("reward-gdt", "1", "");
        slot("reward-gdt", "1", "8003");
        AdRewardVideo video = new AdRewardVideo(activity, "reward-gdt", recorder(AdRewardVideoListener.class));

        video.loadAD();
        await(() -> !events.isEmpty());

        assertEquals(list("onADLoad", "onVideoCached"), events);
    }

    @Test
    public void jySlotLoadsTheVideoAndShowsItsScreen() throws Exception {
        slot("reward-jy", "0", "");
        server.file("/video/ad.mp4", new byte[3000]);
        server.bid("reward-jy", new JSONObject().put("id", "rv").put("title", "T").put("clicktype", 1)
                .put("video", new JSONObject().put("url", BASE + "/video/ad.mp4").put("duration", 8))
                .put("app", new JSONObject().put("app_icon", "").put("bundle", "com.example.ad"))
                .put("check_loads", new JSONArray()).put("check_video_cache", new JSONArray()));
        AdRewardVideo video = new AdRewardVideo(activity, "reward-jy", recorder(AdRewardVideoListener.class));

        video.loadAD();
        await(() -> events.contains("onVideoCached"));
        video.show();

        assertEquals(list("onADLoad", "onVideoCached"), events);
        assertEquals(JYRewardVideoActivity2.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vivoCompletionIsTheReward() throws Exception {
        slot("reward-vivo", "9", "9002");
        AdRewardVideo video = new AdRewardVideo(activity, "reward-vivo", recorder(AdRewardVideoListener.class));
        video.loadAD();
        await(() -> events.contains("onADLoad"));

        video.show();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(list("onADLoad", "onADShow", "onADExpose", "onVideoComplete", "onReward"), events);
    }

    @Test
    public void refusedBeforeSdkInit() {
        JYSDK.isInit = false;
        try {
            new AdRewardVideo(activity, "reward", recorder(AdRewardVideoListener.class)).loadAD();
        } finally {
            JYSDK.isInit = true;
        }
        assertEquals(list("onError 10003"), events);
        assertTrue(server.hits.isEmpty());
    }

    /** Passes every call on to another listener. */
    private static class ForwardingListener implements AdRewardVideoListener {
        private final AdRewardVideoListener to;

        ForwardingListener(AdRewardVideoListener to) {
            this.to = to;
        }

        public void onADLoad() { to.onADLoad(); }
        public void onVideoCached() { to.onVideoCached(); }
        public void onADShow() { to.onADShow(); }
        public void onADExpose() { to.onADExpose(); }
        public void onReward() { to.onReward(); }
        public void onADClick() { to.onADClick(); }
        public void onVideoComplete() { to.onVideoComplete(); }
        public void onADClose() { to.onADClose(); }
        public void onError(AdvError error) { to.onError(error); }
    }
}
