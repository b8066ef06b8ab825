package com.zenretra.hads.ad.hrewardvideo;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.zenretra.ads.model.AdInfo;
import com.zenretra.base.util.DisplayUtil;
import com.zenretra.core.util.HashUtils;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class HadsControllerTest {
    private final StringBuilder events = new StringBuilder();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ZenretraServer.start();
    }

    private HadsController controller(String adId) throws Exception {
        AdInfo adInfo = new AdInfo(new JSONObject("{\"platform\": \"qa_hads\", \"serverUrl\": \"https://ad.report.example/hads/reward\"}"), adId, true);
        return new HadsController(context, adInfo, new HadsRewardListener() {
            public void onVideoCached() {
                events.append("cached,");
            }

            public void onError(String error) {
                events.append("error:").append(error).append(',');
            }

            public void onPlayStateChanged(int code) {
            }

            public void onVideoError(String error) {
            }

            public void onVideoComplete() {
            }

            public void onAdClosed() {
            }

            public void onAdClicked() {
            }
        });
    }

    private void waitFor(String expected) throws InterruptedException {
        for (int i = 0; i < 500 && !events.toString().equals(expected); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(expected, events.toString());
    }

    @Test
    public void videoDownloadedToCacheFolderAndReportedCached() throws Exception {
        byte[] video = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
        ZenretraServer.file("/hads/v/h1.mp4", video);
        ZenretraServer.rewardVideo("h1", new JSONObject("{\"mute\": false, \"videoUrl\": \"https://ad.report.example/hads/v/h1.mp4\","
                + " \"cachedReportUrls\": [\"https://ad.report.example/hads/t/cached?id={h1}\"]}"));
        HadsController controller = controller("h1");

        controller.load();
        waitFor("cached,");

        assertEquals(2, controller.loadState);
        File cached = new File(DisplayUtil.getCacheDir(context), HashUtils.hash("https://ad.report.example/hads/v/h1.mp4".getBytes()) + ".mp4");
        assertArrayEquals(video, Files.readAllBytes(cached.toPath()));
        for (int i = 0; i < 100 && ZenretraServer.hits("/hads/t/cached", "id=h1") == 0; i++) {
            Thread.sleep(20);
        }
        assertEquals(1, ZenretraServer.hits("/hads/t/cached", "id=h1"));
    }

    @Test
    public void videoServerErrorAfterThreeRetriesEndsInCacheError() throws Exception {
        ZenretraServer.rewardVideo("h2", new JSONObject("{\"mute\": false, \"videoUrl\": \"https://ad.report.example/hads/v/missing.mp4\"}"));
        int requests = ZenretraServer.hits("/hads/reward", null);

        controller("h2").load();
        waitFor("error:Video cache error,");

        assertEquals(requests + 4, ZenretraServer.hits("/hads/reward", null));
        assertEquals(4, ZenretraServer.hits("/hads/v/missing.mp4", null));
    }

    @Test
    public void adServerWithoutAdEndsInItsMessage() throws Exception {
        controller("h3").load();
        waitFor("error:no ad,");
    }
}
