package com.zenretra.ads.loader.nativead;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;

import com.zenretra.AdTestSupport;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;
import com.zenretra.hads.HadsAdActivity;
import com.zenretra.hads.download.HadsdLoadService;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.nativead.QaNativeUnifiedAd;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import zenretra.server.HadsServer;
import zenretra.server.ZenretraServer;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoaderTest {
    private static final String TRACK = "http://ad.report.example/t/";
    private static final String CONFIG = "{"
            + "\"9201_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1201\", \"adType\": 0,"
            + " \"exposureUrls\": [\"" + TRACK + "gdt-show\"], \"clickUrls\": [\"" + TRACK + "gdt-click\"]},"
            + "\"9202_native\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2202\", \"adType\": 0},"
            + "\"9203_native\": {\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"b203\", \"adType\": 0},"
            + "\"9204_native\": {\"platform\": \"qa_hads\", \"posId\": \"h204\", \"adType\": 0,"
            + " \"serverUrl\": \"https://hads.report.example/ad\", \"clickUrls\": [\"" + TRACK + "h-click\"]},"
            + "\"9205_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2205\", \"adType\": 2,"
            + " \"backupAds\": [{\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"b205\", \"adType\": 2}]}]},"
            + "\"9206_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"p-bad\", \"adType\": 1,"
            + " \"errorReportUrl\": \"http://ad.report.example/native-err\","
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"0\", \"adType\": 2}]},"
            + "\"9207_native\": {\"platform\": \"qa_hads\", \"posId\": \"h207\", \"adType\": 1, \"serverUrl\": \"https://hads.report.example/ad\","
            + " \"backupAds\": [{\"platform\": \"qa_hads\", \"posId\": \"h208\", \"adType\": 2, \"serverUrl\": \"https://hads.report.example/ad\"}]},"
            + "\"9208_native\": {\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2208\", \"adType\": 1,"
            + " \"backupAds\": [{\"platform\": \"qa_ks\", \"appId\": \"k1\", \"posId\": \"2209\", \"adType\": 2}]}}";

    private final StringBuilder events = new StringBuilder();
    private QaNativeUnifiedAd loaded;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7201, CONFIG);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private QaNativeUnifiedAd load(String adId) throws Exception {
        QaAdSdk.getAdManager().createAdNative(activity).loadNativeUnifiedAd(adId, new QaAdNative.NativeUnifiedAdListener() {
            @Override
            public void onNativeUnifiedAdLoad(QaNativeUnifiedAd nativeUnifiedAd) {
                loaded = nativeUnifiedAd;
                events.append("loaded,");
            }

            @Override
            public void onError(String message) {
                events.append("error:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return loaded;
    }

    private void bindShowAndClick(QaNativeUnifiedAd ad) throws Exception {
        bindShowAndClick(ad, false);
    }

    /** Binds the loaded ad to a card with one click view, shows it, clicks the view (or the card). */
    private void bindShowAndClick(QaNativeUnifiedAd ad, boolean clickCard) throws Exception {
        ad.setADEventListener(new QaNativeUnifiedAd.AdInteractionListener() {
            @Override
            public void onADStatusChanged(boolean isApp, int status, int progress) {
            }

            @Override
            public void onADExposed() {
                events.append("exposed,");
            }

            @Override
            public void onADClicked() {
                events.append("clicked,");
            }

            @Override
            public void onADError(String message) {
                events.append("event error:").append(message).append(',');
            }
        });
        QaNativeAdBaseView card = new QaNativeAdBaseView(activity);
        TextView title = new TextView(activity);
        title.setText(ad.getAdTitle());
        card.addView(title);
        activity.setContentView(card);
        ad.bindView(card, null, Collections.singletonList(title), null);
        AdTestSupport.waitUntil(() -> events.toString().contains("exposed,"));
        (clickCard ? card : title).performClick();
    }

    @Test
    public void gdtAdLoadsWithTitleImagesAndTypeThenExposureAndClickReachListener() throws Exception {
        QaNativeUnifiedAd ad = load("9201");
        assertEquals("GDT ad 1201", ad.getAdTitle());
        assertEquals(Collections.singletonList("https://gdt.ad.example/1201.png"), ad.getImgs());
        assertEquals(2, ad.getAdPatternType());
        assertEquals(1, ad.getAdType());

        bindShowAndClick(ad);
        assertEquals("loaded,exposed,clicked,", events.toString());
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/gdt-click")
                && ZenretraServer.tracks().contains("/t/gdt-show"));
    }

    @Test
    public void kuaishouAdBindsShowAndClick() throws Exception {
        QaNativeUnifiedAd ad = load("9202");
        assertEquals("KS ad 2202", ad.getAdTitle());
        bindShowAndClick(ad);
        assertEquals("loaded,exposed,clicked,", events.toString());
    }

    @Test
    public void baiduAdBindsShowAndClick() throws Exception {
        QaNativeUnifiedAd ad = load("9203");
        assertEquals("Baidu ad b203", ad.getAdTitle());
        bindShowAndClick(ad, true);
        assertEquals("loaded,exposed,clicked,", events.toString());
    }

    @Test
    public void failingPrimaryFallsBackToItsBackupOnce() throws Exception {
        load("9205");
        assertEquals("loaded,", events.toString());
        assertEquals("KS ad 2205", loaded.getAdTitle());
    }

    @Test
    public void hadsSecondLayerWinsOverHadsFirstLayerAndClickOpensItsOwnPage() throws Exception {
        HadsServer.ad("h207", new JSONObject("{\"title\": \"Second\", \"imageUrl\": \"https://hads.report.example/s.png\", \"landingUrl\": \"https://landing.example/s\"}"));
        HadsServer.ad("h208", new JSONObject("{\"title\": \"First\", \"imageUrl\": \"https://hads.report.example/f.png\", \"landingUrl\": \"https://landing.example/f\"}"));
        bindShowAndClick(load("9207"));
        assertEquals("Second", loaded.getAdTitle());
        assertEquals("https://landing.example/s", shadowOf(activity.getApplication()).getNextStartedActivity().getStringExtra("url"));
    }

    @Test
    public void ksSecondLayerWinsOverKsFirstLayer() throws Exception {
        load("9208");
        assertEquals("KS ad 2208", loaded.getAdTitle());
    }

    @Test
    public void bothLayersFailingEndsInNoAdAndAnErrorReport() throws Exception {
        load("9206");
        assertEquals("error:fill mode no ad,", events.toString());
        AdTestSupport.waitUntil(() -> !reports().isEmpty());
        assertEquals("{\"adId\":\"9206\",\"dspType\":\"qa_gdt\",\"errorCode\":\"4011catch \",\"errorMsg\":\"invalid placement id p-bad\"}",
                reports().get(0).toString());
    }

    private static java.util.List<JSONObject> reports() {
        try {
            return ZenretraServer.reports("/native-err");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void slotWithoutConfigEndsInRequestError() throws Exception {
        load("9299");
        assertEquals("error:Request error 8000,", events.toString());
    }

    @Test
    public void hadsAdClickOpensLandingPageAndFiresTracking() throws Exception {
        HadsServer.ad("h204", new JSONObject("{\"title\": \"Hads h204\", \"imageUrl\": \"https://hads.report.example/h204.png\","
                + " \"landingUrl\": \"https://landing.example/h204\", \"clickUrls\": [\"" + TRACK + "h204-click?t=__EVENT_TIME_START__\"]}"));
        QaNativeUnifiedAd ad = load("9204");
        assertEquals("Hads h204", ad.getAdTitle());
        assertEquals(Collections.singletonList("https://hads.report.example/h204.png"), ad.getImgs());

        bindShowAndClick(ad);
        assertEquals("loaded,exposed,clicked,", events.toString());
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HadsAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.example/h204", landing.getStringExtra("url"));
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/h-click"));
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().stream().anyMatch(t -> t.matches("/t/h204-click\\?t=\\d+")));
    }

    @Test
    public void hadsApkAdClickDownloadsInstallsAndTracksTheApp() throws Exception {
        com.alrizo.jysdk.JyTestBase.clearFileProviderRoots();
        ZenretraServer.file("/app.apk", new byte[]{1, 2, 3});
        HadsServer.ad("h204", new JSONObject("{\"title\": \"App\", \"imageUrl\": \"https://hads.report.example/a.png\","
                + " \"landingUrl\": \"http://ad.report.example/app.apk\", \"appPackage\": \"com.example.app\","
                + " \"installStartUrls\": [\"" + TRACK + "install-start\"], \"installFinishUrls\": [\"" + TRACK + "install-finish\"]}"));
        bindShowAndClick(load("9204"));
        Application application = activity.getApplication();
        Intent download = shadowOf(application).getNextStartedService();
        assertEquals(HadsdLoadService.class.getName(), download.getComponent().getClassName());
        assertEquals("http://ad.report.example/app.apk", download.getStringExtra("downloadUrl"));
        assertEquals("com.example.app", download.getStringExtra("packageName"));

        // the system runs the service: it downloads the APK and hands it to the installer
        Robolectric.buildService(HadsdLoadService.class, download).create().startCommand(0, 1);
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/install-start"));
        Intent install = shadowOf(application).getNextStartedActivity();
        assertEquals("content://net.eltalin.kmkj.fileprovider/qa_ad/com.example.app.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertFalse(ZenretraServer.tracks().contains("/t/install-finish"));

        application.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.app")));
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/install-finish"));
    }

    @Test
    public void hadsDeeplinkClickOpensTheAppThatHandlesIt() throws Exception {
        HadsServer.ad("h204", new JSONObject("{\"title\": \"Deep\", \"imageUrl\": \"https://hads.report.example/d.png\","
                + " \"deepLink\": \"shop://item/1\", \"landingUrl\": \"https://landing.example/d\","
                + " \"deepLinkUrls\": [\"" + TRACK + "h204-deeplink\"]}"));
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("shop://item/1"));
        ResolveInfo shop = new ResolveInfo();
        shop.activityInfo = new ActivityInfo();
        shop.activityInfo.packageName = "com.example.shop";
        shop.activityInfo.name = "Item";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(view, shop);

        bindShowAndClick(load("9204"));
        Intent started = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals("shop://item/1", started.getDataString());
        AdTestSupport.waitUntil(() -> ZenretraServer.tracks().contains("/t/h204-deeplink"));
    }
}
