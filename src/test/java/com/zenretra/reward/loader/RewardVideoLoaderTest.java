package com.zenretra.reward.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.zenretra.ads.cache.AdCacheManager;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.fullvideo.QaFullVideoAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class RewardVideoLoaderTest {
    private static final String CONFIG = "{"
            + "\"f1_fullVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"1101\", \"adType\": 0},"
            + "\"f2_fullVideo\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1102\", \"adType\": 0},"
            + "\"f3_fullVideo\": {\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"1103\", \"adType\": 0},"
            + "\"f4_fullVideo\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"not-a-number\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"1104\", \"adType\": 2,"
            + " \"backupAds\": [{\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"1105\", \"adType\": 2}]}]},"
            + "\"f5_fullVideo\": {\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"1106\", \"adType\": 2}]}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        ZenretraServer.start();
        ZenretraServer.config(7302, new JSONObject(CONFIG));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        QaAdSdk.instance().initWith(activity, 7302);
        for (int i = 0; i < 250 && !(AdCacheManager.getAdCache(activity) != null && AdCacheManager.getAdCache(activity).containsKey("f4_fullVideo")); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Loads zoneId through the SDK's API, as the app does, and shows it; events name what reaches its listeners. */
    private View loadAndShow(String zoneId) {
        QaAdSdk.getAdManager().createAdNative(activity).loadFullVideoAd(zoneId, new QaAdNative.FullVideoAdListener() {
            public void onFullVideoAdLoad(QaFullVideoAd fullVideoAd) {
                events.append("ready,");
                fullVideoAd.setFullVideoAdInteractionListener(new QaFullVideoAd.FullVideoAdInteractionListener() {
                    public void onPageDismiss() {
                        events.append("close,");
                    }

                    public void onAdClicked() {
                        events.append("click,");
                    }

                    public void onSkippedVideo() {
                        events.append("skip,");
                    }

                    public void onVideoPlayStart() {
                        events.append("show,");
                    }

                    public void onVideoPlayEnd() {
                        events.append("complete,");
                    }

                    public void onVideoPlayError(String message) {
                        events.append("playError,");
                    }
                });
                fullVideoAd.showFullVideoAd(activity);
            }

            public void onError(String message) {
                events.append("error:").append(message).append(',');
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void kuaishouVideoPlaysToTheEndAndCloses() {
        View view = loadAndShow("f1");
        assertTrue(RewardVideoLoader.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view.performClick();
        assertEquals("ready,show,complete,close,", events.toString());
    }

    @Test
    public void gdtFullScreenVideoSkippedAndClosed() {
        View view = loadAndShow("f2");
        view.performLongClick();
        assertEquals("ready,show,skip,close,", events.toString());
    }

    @Test
    public void baiduVideoClickedSkippedAndClosed() {
        View view = loadAndShow("f3");
        view.performClick();
        view.performLongClick();
        view.performClick();
        assertEquals("ready,show,click,skip,close,", events.toString());
    }

    @Test
    public void primaryThatThrowsFallsBackToBackupThatHasItsOwnBackup() {
        View view = loadAndShow("f4");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view.performClick();
        assertEquals("ready,show,complete,close,", events.toString());
    }

    @Test
    public void baiduPrimaryThatFailsFallsBackToBaiduBackup() {
        loadAndShow("f5");
        assertEquals("ready,show,", events.toString());
    }

    @Test
    public void zoneWithoutConfigFails() {
        loadAndShow("f9");
        assertEquals("error:Request error 1109,", events.toString());
    }
}
