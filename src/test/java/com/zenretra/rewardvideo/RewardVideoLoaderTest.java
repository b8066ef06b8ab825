package com.zenretra.rewardvideo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.reward.QaRewardVideoAd;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.core.util.HashUtils;
import com.zenretra.hads.ad.hrewardvideo.HadsRewardVideoAdActivity;
import com.zenretra.hads.widget.rewardvideo.VideoPlayerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private static final String CONFIG = "{"
            + "\"r1_rewardVideo\": {\"platform\": \"qa_hads\", \"adType\": 0, \"serverUrl\": \"https://ad.report.example/hads/reward\"},"
            + "\"r2_rewardVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2002\", \"adType\": 0},"
            + "\"r3_rewardVideo\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"3003\", \"adType\": 0},"
            + "\"r4_rewardVideo\": {\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"4004\", \"adType\": 0},"
            + "\"r5_rewardVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"not-a-number\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"5005\", \"adType\": 2}]},"
            + "\"r6_rewardVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"6006\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"6007\", \"adType\": 2,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"6008\", \"adType\": 2}]}]}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ZenretraServer.start();
        ZenretraServer.config(7301, new JSONObject(CONFIG));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaAdSdk.instance().initWith(activity, 7301);
        for (int i = 0; i < 250 && !(AdCacheManager.getAdCache(activity) != null && AdCacheManager.getAdCache(activity).containsKey("r6_rewardVideo")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads slotId through the SDK's API, as the app does; events name what reaches its listeners. */
    private QaRewardVideoAd load(String slotId, String expected) throws InterruptedException {
        final QaRewardVideoAd[] loaded = new QaRewardVideoAd[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(slotId, new QaAdNative.RewardVideoAdListener() {
            public void onRewardVideoAdLoad(QaRewardVideoAd rewardVideoAd) {
                loaded[0] = rewardVideoAd;
                events.append("loaded,");
                rewardVideoAd.setRewardAdInteractionListener(new QaRewardVideoAd.RewardAdInteractionListener() {
                    public void onAdShow() {
                        events.append("show,");
                    }

                    public void onAdClose() {
                        events.append("close,");
                    }

                    public void onRewardVerify() {
                        events.append("reward,");
                    }

                    public void onAdVideoClick() {
                        events.append("click,");
                    }

                    public void onVideoError(String message) {
                        events.append("videoError,");
                    }

                    public void onVideoComplete() {
                        events.append("complete,");
                    }
                });
            }

            public void onError(String message) {
                events.append("error:").append(message).append(',');
            }
        });
        for (int i = 0; i < 250 && !events.toString().equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, events.toString());
        return loaded[0];
    }

    /** Shows the loaded ad; its plain view plays 5 s, then a tap on it closes it. */
    private void showPlayAndClose(QaRewardVideoAd ad) {
        assertTrue(ad.isAdEnable());
        ad.showRewardVideoAd(activity);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    @Test
    public void hadsVideoCachedThenPlayedInItsActivity() throws Exception {
        String videoUrl = "https://ad.report.example/hads/v/r1.mp4";
        ZenretraServer.file("/hads/v/r1.mp4", new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        // a reply without "mute": the video plays with sound
        ZenretraServer.rewardVideo("r1", new JSONObject("{\"videoUrl\": \"" + videoUrl + "\", \"title\": \"T1\","
                + " \"endCardHtml\": \"<a href='https://landing.example/r1'>go</a>\","
                + " \"track\": {\"clickUrls\": [\"https://ad.report.example/hads/t/click\"],"
                + " \"showUrls\": [\"https://ad.report.example/hads/t/show\"], \"completeUrls\": [\"https://ad.report.example/hads/t/complete\"]}}"));
        QaRewardVideoAd ad = load("r1", "loaded,");
        assertTrue(ad.isAdEnable());

        ad.showRewardVideoAd(activity);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HadsRewardVideoAdActivity.class.getName(), intent.getComponent().getClassName());
        HadsRewardVideoAdActivity page = Robolectric.buildActivity(HadsRewardVideoAdActivity.class, intent).setup().get();
        FrameLayout root = (FrameLayout) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        VideoPlayerView player = (VideoPlayerView) root.getChildAt(0);
        File cached = new File(DisplayUtil.getCacheDir(activity), HashUtils.hash(videoUrl.getBytes()) + ".mp4");
        assertEquals(cached.getPath(), shadowOf(player.videoView).getVideoPath());
        assertEquals("T1", player.titleView.getText().toString());

        shadowOf(player.videoView).getOnPreparedListener().onPrepared(null);
        shadowOf(player.videoView).getOnCompletionListener().onCompletion(null);
        player.downloadView.performClick();
        root.getChildAt(1).performClick();

        assertEquals("loaded,show,reward,complete,click,close,", events.toString());
        assertTrue(page.isFinishing());
        for (int i = 0; i < 100 && ZenretraServer.hits("/hads/t/click", null) + ZenretraServer.hits("/hads/t/show", null)
                + ZenretraServer.hits("/hads/t/complete", null) < 3; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ZenretraServer.hits("/hads/t/click", null));
        assertEquals(1, ZenretraServer.hits("/hads/t/show", null));
        assertEquals(1, ZenretraServer.hits("/hads/t/complete", null));
    }

    @Test
    public void kuaishouRewardVideoShownRewardedAndClosed() throws Exception {
        showPlayAndClose(load("r2", "loaded,"));
        assertEquals("loaded,show,reward,complete,close,", events.toString());
    }

    @Test
    public void gdtRewardVideoShownRewardedAndClosed() throws Exception {
        showPlayAndClose(load("r3", "loaded,"));
        assertEquals("loaded,show,reward,complete,close,", events.toString());
    }

    @Test
    public void baiduRewardVideoShownRewardedAndClosed() throws Exception {
        showPlayAndClose(load("r4", "loaded,"));
        assertEquals("loaded,show,reward,complete,close,", events.toString());
    }

    @Test
    public void primaryThatThrowsFallsBackToLoadedBackup() throws Exception {
        showPlayAndClose(load("r5", "loaded,"));
        assertEquals("loaded,show,reward,complete,close,", events.toString());
    }

    @Test
    public void backupWithItsOwnBackupLoadsOnce() throws Exception {
        load("r6", "loaded,");
    }

    @Test
    public void slotWithoutConfigFails() throws Exception {
        load("r9", "error:Request error 4009,");
    }
}
