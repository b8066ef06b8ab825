package com.alrizo.jysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideo;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoActivity;
import com.alrizo.jysdk.adv.rewardvideo.JYRewardVideoActivity2;
import com.alrizo.jysdk.adv.rewardvideo.RewardVideoAdListener;
import com.alrizo.jysdk.manager.FileManager;
import com.alrizo.jysdk.util.MD5;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JYRewardVideoTest extends JyTestBase {
    private static final String VIDEO = BASE + "/video/ad.mp4";

    private final RewardVideoAdListener listener = new RewardVideoAdListener() {
        public void onADLoad() { events.add("load"); }
        public void onVideoCached() { events.add("cached"); }
        public void onADShow() { events.add("show"); }
        public void onADExpose() { events.add("expose"); }
        public void onADClick() { events.add("click"); }
        public void onVideoComplete() { events.add("complete"); }
        public void onReward() { events.add("reward"); }
        public void onADClose() { events.add("close"); }
        public void onError(AdvError error) { events.add("error " + error.getCode()); }
    };

    private JSONObject videoBid() throws Exception {
        server.file("/video/ad.mp4", new byte[3000]);
        return new JSONObject().put("id", "rv").put("title", "T").put("desc", "D").put("clicktype", 1)
                .put("video", new JSONObject().put("url", VIDEO).put("duration", 8))
                .put("app", new JSONObject().put("app_icon", "").put("bundle", "com.example.ad"))
                .put("check_views", urls(BASE + "/track/view"))
                .put("check_video_start", urls(BASE + "/track/start"))
                .put("check_loads", urls(BASE + "/track/load"))
                .put("check_video_cache", urls(BASE + "/track/cache"))
                .put("check_rewards", urls(BASE + "/track/reward"))
                .put("check_video_end", urls(BASE + "/track/end?ms=__END_TIMESTAMP__"))
                .put("check_close", urls(BASE + "/track/close"));
    }

    /** Loads the bid into a new JYRewardVideo, shows it and builds the given screen from the intent show() started. */
    private <T extends Activity> T loadAndShow(Class<T> screen) {
        JYRewardVideo rewardVideo = new JYRewardVideo(activity, "reward", listener, true);
        rewardVideo.loadAD(null);
        await(() -> events.contains("cached"));
        rewardVideo.show();
        Intent started = shadowOf(activity).getNextStartedActivity().setClass(activity, screen);
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static void play(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void cachedVideoPlaysToTheEndCardWithReward() throws Exception {
        server.bid("reward", videoBid());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));

        JYRewardVideoActivity2 screen = loadAndShow(JYRewardVideoActivity2.class);
        assertEquals(3000, new File(FileManager.getCacheFile(MD5.getMD5Str(VIDEO) + ".mp4")).length());
        await(() -> server.count("/track/load") == 1 && server.count("/track/cache") == 1);

        await(() -> events.contains("expose"));
        assertEquals(Arrays.asList("load", "cached", "show", "expose"), events);
        TextView countdown = screen.findViewById(R.id.skip_view);
        assertEquals("8", countdown.getText().toString());
        play(1000);
        play(1000);
        assertEquals("6", countdown.getText().toString());
        assertEquals(View.GONE, screen.findViewById(R.id.jy_video_reward_bar).getVisibility());
        play(1000);
        assertEquals("5", countdown.getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_close).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jy_video_reward_bar).getVisibility());

        play(5000);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.jy_video_end).getVisibility());
        assertEquals(Arrays.asList("load", "cached", "show", "expose", "complete", "reward"), events);
        await(() -> server.count("/track/view") == 1 && server.count("/track/reward") == 1
                && server.hits.contains("/track/end?ms=8000"));

        screen.findViewById(R.id.btn_close).performClick();
        assertEquals("close", events.get(events.size() - 1));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void shortVideoOffersTheCloseButtonAtOnce() throws Exception {
        server.bid("reward", videoBid());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        JYRewardVideoActivity2 screen = loadAndShow(JYRewardVideoActivity2.class);
        await(() -> events.contains("expose"));

        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_close).getVisibility());
    }

    @Test
    public void closingBeforeTheEndPausesAndAsksFirst() throws Exception {
        server.bid("reward", videoBid());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(8000, 0));
        JYRewardVideoActivity2 screen = loadAndShow(JYRewardVideoActivity2.class);
        await(() -> events.contains("expose"));
        play(1000);
        play(1000);
        play(1000);

        screen.findViewById(R.id.btn_close).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView countdown = screen.findViewById(R.id.skip_view);
        play(2000);
        assertEquals("5", countdown.getText().toString());

        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
        assertEquals("close", events.get(events.size() - 1));
        assertFalse(events.contains("reward"));
        await(() -> server.count("/track/close") == 1);
    }

    @Test
    public void bidWithoutVideoEndsInError() throws Exception {
        server.bid("reward", imageBid("novideo"));
        new JYRewardVideo(activity, "reward", listener, true).loadAD(null);
        await(() -> !events.isEmpty());
        assertEquals(Arrays.asList("error 10000"), events);
    }

    @Test
    public void unplayableVideoLetsTheUserClose() throws Exception {
        server.bid("reward", videoBid());
        ShadowMediaPlayer.addException(DataSource.toDataSource(FileManager.getCacheFile(MD5.getMD5Str(VIDEO) + ".mp4")),
                new IOException("unsupported"));

        JYRewardVideoActivity2 screen = loadAndShow(JYRewardVideoActivity2.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.btn_close).getVisibility());
        assertEquals("网络状态差，请检查网络。。", ShadowToast.getTextOfLatestToast());
        assertFalse(events.contains("show"));
    }

    @Test
    public void olderScreenReportsAPlayerErrorAndCloses() throws Exception {
        server.bid("reward", videoBid().put("check_error_info", urls(BASE + "/track/error")));
        JYRewardVideoActivity screen = loadAndShow(JYRewardVideoActivity.class);
        ShadowVideoView video = shadowOf((VideoView) screen.findViewById(R.id.video_view));

        // not consumed, so VideoView goes on to its completion callback
        assertFalse(video.getOnErrorListener().onError(null, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0));
        video.getOnCompletionListener().onCompletion(null);
        assertEquals("error 10002", events.get(events.size() - 1));
        assertTrue(screen.isFinishing());
        await(() -> server.count("/track/error") == 1);
    }
}
