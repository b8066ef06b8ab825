package com.zenretra.cpl.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;

import com.zenretra.AdTestSupport;
import com.zenretra.R;
import com.zenretra.cpl.ad.listener.RewardTaskCallback;
import com.zenretra.cpl.ad.listener.VideoTaskCallback;
import com.zenretra.cpl.model.AdSlot;
import com.zenretra.cpl.model.TaskConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskAdsTest {
    private static final String CONFIG = "{"
            + "\"p1_rewardVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2101\", \"adType\": 0},"
            + "\"p2_fullVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2102\", \"adType\": 0},"
            + "\"9701_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1701\", \"adType\": 0}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7701, CONFIG);
        activity = AdTestSupport.shownActivity();
    }

    private static List<AdSlot> slots(String adId) {
        AdSlot slot = new AdSlot();
        slot.adId = adId;
        return Collections.singletonList(slot);
    }

    private final RewardTaskCallback rewardCallback = new RewardTaskCallback() {
        public void onError(String error) {
            events.append("error:").append(error).append(',');
        }

        public void onReward(int amount) {
            events.append("reward:").append(amount).append(',');
        }

        public void onClose() {
            events.append("close,");
        }
    };

    private final VideoTaskCallback videoCallback = new VideoTaskCallback() {
        public void onError(String error) {
            events.append("error:").append(error).append(',');
        }

        public void onReward(int amount) {
            events.append("reward:").append(amount).append(',');
        }
    };

    /** Plays the shown video (the stand-in's view plays 5 s) and taps it closed. */
    private void playAndClose() throws Exception {
        final ViewGroup content = activity.findViewById(android.R.id.content);
        AdTestSupport.waitUntil(() -> content.getChildCount() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        content.getChildAt(content.getChildCount() - 1).performClick();
    }

    @Test
    public void rewardVideoTaskRewardsOnCompletionThenCloses() throws Exception {
        TaskConfig.AdConfig config = new TaskConfig.AdConfig();
        config.rewardVideoAds = slots("p1");
        RewardAdPresenter presenter = new RewardAdPresenter(activity, config, rewardCallback);
        assertTrue(presenter.loadingDialog.isShowing());
        playAndClose();
        assertFalse(presenter.loadingDialog.isShowing());
        assertEquals("reward:0,close,", events.toString());
    }

    @Test
    public void fullVideoTaskRewardsOnCompletion() throws Exception {
        TaskConfig.AdConfig config = new TaskConfig.AdConfig();
        config.fullVideoAds = slots("p2");
        VideoAdPresenter presenter = new VideoAdPresenter(activity, config, videoCallback);
        playAndClose();
        assertFalse(presenter.loadingDialog.isShowing());
        assertEquals("reward:0,", events.toString());
    }

    @Test
    public void failedVideoWithDialogAdsShowsRewardDialogWhoseAdClickRewards() throws Exception {
        TaskConfig.AdConfig config = new TaskConfig.AdConfig();
        config.rewardVideoAds = slots("p9");
        config.dialogAds = slots("9701");
        RewardAdPresenter presenter = new RewardAdPresenter(activity, config, rewardCallback);
        assertFalse(presenter.loadingDialog.isShowing());
        assertTrue(presenter.rewardDialog.isShowing());
        final ViewGroup dialogContent = presenter.rewardDialog.findViewById(android.R.id.content);
        AdTestSupport.waitUntil(() -> dialogContent.findViewById(R.id.banner_renewal_rl) != null);
        dialogContent.findViewById(R.id.banner_renewal_rl).performClick();
        assertFalse(presenter.rewardDialog.isShowing());
        assertEquals("reward:0,", events.toString());
    }

    @Test
    public void failedVideoWithoutDialogAdsReportsTheErrorAndClosesTheLoadingDialog() {
        TaskConfig.AdConfig config = new TaskConfig.AdConfig();
        config.fullVideoAds = slots("p9");
        VideoAdPresenter presenter = new VideoAdPresenter(activity, config, videoCallback);
        assertFalse(presenter.loadingDialog.isShowing());
        assertEquals("error:Request error 1109,", events.toString());
    }

    @Test
    public void taskDoneCardFilledWithTheNativeAd() throws Exception {
        final View[] card = new View[1];
        new TaskDoneAdView(activity, slots("9701"), view -> card[0] = view);
        AdTestSupport.waitUntil(() -> card[0] != null);
        assertEquals("GDT ad 1701", ((TextView) card[0].findViewById(R.id.tv_ad_title)).getText().toString());
        assertEquals("GDT native ad for 1701", ((TextView) card[0].findViewById(R.id.tv_ad_desc)).getText().toString());
        // a single-image ad shows its poster instead of the video container
        assertEquals(View.VISIBLE, card[0].findViewById(R.id.iv_ad_poster).getVisibility());
        assertEquals(View.GONE, card[0].findViewById(R.id.fl_ad_video_container).getVisibility());
    }
}
