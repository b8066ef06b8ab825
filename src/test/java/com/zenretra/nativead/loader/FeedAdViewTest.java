package com.zenretra.nativead.loader;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.zenretra.AdTestSupport;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.express.QaNativeExpressAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class FeedAdViewTest {
    private static final String TRACK = "http://ad.report.example/t/";
    private static final String CONFIG = "{"
            + "\"9301_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1301\", \"adType\": 0,"
            + " \"exposureUrls\": [\"" + TRACK + "feed-show\"]},"
            + "\"9302_native\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"not-a-number\", \"adType\": 0},"
            + "\"9303_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"none\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1303\", \"adType\": 2,"
            + " \"exposureUrls\": [\"" + TRACK + "backup-show\"]}]},"
            + "\"9304_native\": {\"platform\": \"qa_ks\", \"appId\": \"\", \"posId\": \"1304\", \"adType\": 0},"
            + "\"9305_native\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"1305\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"1306\", \"adType\": 2}]},"
            + "\"9401_nativeModel\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1401\", \"adType\": 0},"
            + "\"9402_nativeModel\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"1402\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"1403\", \"adType\": 2}]}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7301, CONFIG);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void gdtExpressViewAttachedWithExposureClickAndClose() throws Exception {
        final FeedAdView[] feed = new FeedAdView[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd("9301", new QaAdNative.NativeExpressAdListener() {
            @Override
            public void onAdLoad(QaNativeExpressAd nativeExpressAd) {
                events.append("loaded,");
                nativeExpressAd.setAdAdInteractionListener(new QaNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismissed() {
                        events.append("closed,");
                    }

                    @Override
                    public void onAdShow() {
                        events.append("exposed,");
                    }

                    @Override
                    public void onAdClicked() {
                        events.append("clicked,");
                    }
                });
                feed[0] = (FeedAdView) nativeExpressAd.getAdView();
                activity.setContentView(feed[0]);
            }

            @Override
            public void onError(String message) {
                events.append("failed:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.toString().contains("exposed,"));
        View adView = feed[0].getChildAt(0);
        // the screen's 360 dp, asked of GDT as 1080 px
        assertEquals(1080, adView.getMinimumWidth());
        adView.performClick();
        adView.performLongClick();
        assertEquals("loaded,exposed,clicked,closed,", events.toString());
        assertEquals(0, feed[0].getChildCount());
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/feed-show"));
    }

    @Test
    public void slotWithoutConfigFails() throws Exception {
        assertEquals("failed:Request error 2000,", loadFails("9399"));
    }

    @Test
    public void loadThatThrowsFails() throws Exception {
        // a KS posId that is no number throws in the load
        assertEquals("failed:Request error 2013,", loadFails("9302"));
    }

    @Test
    public void ksThatFailsToInitFails() throws Exception {
        assertEquals("failed:2011&&init ks failure,", loadFails("9304"));
    }

    @Test
    public void backupShownAfterThePrimaryFailedTracksItsOwnExposure() throws Exception {
        QaAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd("9303", new QaAdNative.NativeExpressAdListener() {
            @Override
            public void onAdLoad(QaNativeExpressAd nativeExpressAd) {
                nativeExpressAd.setAdAdInteractionListener(new QaNativeExpressAd.AdInteractionListener() {
                    @Override
                    public void onAdDismissed() {
                    }

                    @Override
                    public void onAdShow() {
                        events.append("exposed,");
                    }

                    @Override
                    public void onAdClicked() {
                    }
                });
                activity.setContentView(nativeExpressAd.getAdView());
            }

            @Override
            public void onError(String message) {
                events.append("failed:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/backup-show"));
    }

    @Test
    public void ksPrimaryShowsItsOwnAdBesideAKsBackup() throws Exception {
        final View[] shown = new View[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd("9305", new QaAdNative.NativeExpressAdListener() {
            @Override
            public void onAdLoad(QaNativeExpressAd nativeExpressAd) {
                shown[0] = nativeExpressAd.getAdView();
            }

            @Override
            public void onError(String message) {
                events.append("failed:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> shown[0] != null && ((FeedAdView) shown[0]).getChildCount() > 0);
        assertEquals("KS feed ad 1305", ((TextView) ((FeedAdView) shown[0]).getChildAt(0)).getText().toString());
    }

    private String loadFails(String id) throws Exception {
        QaAdSdk.getAdManager().createAdNative(activity).loadNativeExpressAd(id, new QaAdNative.NativeExpressAdListener() {
            @Override
            public void onAdLoad(QaNativeExpressAd nativeExpressAd) {
                events.append("loaded,");
            }

            @Override
            public void onError(String message) {
                events.append("failed:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return events.toString();
    }

    @Test
    public void containerDeliversFiveExpressViewsAndReportsTheClosedOne() throws Exception {
        List<View> views = loadContainer("9401");
        assertEquals(5, views.size());
        views.get(2).performLongClick();
        assertEquals("loaded,closed:true,", events.toString());
    }

    @Test
    public void containerShowsTheKsPrimaryBesideAKsBackup() throws Exception {
        assertEquals("KS feed ad 1402", ((TextView) loadContainer("9402").get(0)).getText().toString());
    }

    /** Loads a container of slot id and waits for its result; a close reports whether it was the third view. */
    private List<View> loadContainer(String id) throws Exception {
        final List<View> views = new ArrayList<>();
        new NativeAdContainer(activity, id, new AdCallback() {
            @Override
            public void onAdFailed() {
                events.append("failed,");
            }

            @Override
            public void onAdLoaded(List<View> adViews) {
                views.addAll(adViews);
                events.append("loaded,");
            }

            @Override
            public void onAdClosed(int viewHash) {
                events.append("closed:").append(viewHash == views.get(2).hashCode()).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return views;
    }
}
