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
            + " \"backupAds\": [{\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"1105\", \"adType\": 2}]}]}}";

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

    private RewardVideoLoader load(String zoneId) {
        RewardVideoLoader loader = new RewardVideoLoader(activity, zoneId, new FullVideoAdCallback() {
            public void onReady() {
                events.append("ready,");
            }

            public void onError(String error) {
                events.append("error:").append(error).append(',');
            }

            public void onShow() {
                events.append("show,");
            }

            public void onClick() {
                events.append("click,");
            }

            public void onClose() {
                events.append("close,");
            }

            public void onComplete() {
                events.append("complete,");
            }

            public void onPlayError(String error) {
                events.append("playError,");
            }

            public void onSkip() {
                events.append("skip,");
            }
        });
        loader.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        return loader;
    }

    private View shown(RewardVideoLoader loader) {
        loader.showAd(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        return content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void kuaishouVideoPlaysToTheEndAndCloses() {
        View view = shown(load("f1"));
        assertTrue(RewardVideoLoader.isReady());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view.performClick();
        assertEquals("ready,show,complete,close,", events.toString());
    }

    @Test
    public void gdtFullScreenVideoSkippedAndClosed() {
        View view = shown(load("f2"));
        view.performLongClick();
        assertEquals("ready,show,skip,close,", events.toString());
    }

    @Test
    public void baiduVideoClickedSkippedAndClosed() {
        View view = shown(load("f3"));
        view.performClick();
        view.performLongClick();
        view.performClick();
        assertEquals("ready,show,click,skip,close,", events.toString());
    }

    @Test
    public void primaryThatThrowsFallsBackToBackupThatHasItsOwnBackup() {
        View view = shown(load("f4"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        view.performClick();
        assertEquals("ready,show,complete,close,", events.toString());
    }

    @Test
    public void zoneWithoutConfigFails() {
        load("f9");
        assertEquals("error:Request error 1109,", events.toString());
    }
}
