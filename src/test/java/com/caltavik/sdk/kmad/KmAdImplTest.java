package com.caltavik.sdk.kmad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.kmad.activity.KmRewardVideoAdActivity;
import com.caltavik.sdk.kmad.activity.KmWebViewActivity;
import com.caltavik.sdk.kmad.advance.banner.KmBannerAd;
import com.caltavik.sdk.kmad.advance.button.KmButtonAd;
import com.caltavik.sdk.kmad.advance.floaticon.KmFloatIconAd;
import com.caltavik.sdk.kmad.advance.fullvideo.KmFullVideoAd;
import com.caltavik.sdk.kmad.advance.interaction.KmInteractionAd;
import com.caltavik.sdk.kmad.advance.nativ.KmNativeAd;
import com.caltavik.sdk.kmad.advance.rewardvideo.KmRewardVideoAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashAd;
import com.caltavik.sdk.kmad.advance.splash.KmSplashView;
import com.caltavik.sdk.kmad.model.KmAdParam;
import com.caltavik.sdk.model.NativADInfo;
import com.caltavik.sdk.utils.imageloader.QImageLoad;
import com.zenretra.api.core.nativead.QaNativeAdBaseView;

import caltavik.server.SdkHostServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

/** The KM network's own ads, loaded from the caltavik replacement server by KMADManager.createAdNative. */
@RunWith(RobolectricTestRunner.class)
public class KmAdImplTest {
    static final String HOST = "https://adx.sdkhost.example";
    final Application app = RuntimeEnvironment.getApplication();
    final List<String> events = new CopyOnWriteArrayList<>();
    Activity activity;
    FrameLayout container;
    KmAdNative adNative;

    @Before
    public void setUp() throws Exception {
        SdkHostServer.start();
        QImageLoad.getInstance().init();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        SdkHostServer.FILES.put("/img/a.png", png.toByteArray());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new FrameLayout(activity);
        activity.setContentView(container);
        adNative = KMADManager.getInstance().createAdNative(activity);
    }

    /** Serves an ad for place p1 with the given click action and content type. */
    static void serve(String adType, String contentType, String landingUrl) throws Exception {
        SdkHostServer.ADS.put("p1", new JSONObject().put("ad_type", adType).put("content_type", contentType)
                .put("img_url", HOST + "/img/a.png").put("content_image_urls", new org.json.JSONArray().put(HOST + "/img/a.png"))
                .put("show_url", HOST + "/track/show").put("click_url", HOST + "/track/click")
                .put("download_url", HOST + "/track/download").put("video_track_skip", HOST + "/track/skip")
                .put("landing_url", landingUrl).put("deeplink_url", "kmapp://open/1")
                .put("video_url", HOST + "/video/v.mp4").put("video_duration", 3));
    }

    static KmAdParam param(String placeId) {
        return new KmAdParam.Builder().setAppkey("key1").setAdPlaceID(placeId).build();
    }

    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    long fetched(String path) {
        return SdkHostServer.FETCHED.stream().filter(path::equals).count();
    }

    /** The ad type code that the last getads request carried. */
    static int sentType() {
        List<JSONObject> sent = SdkHostServer.received("/v1/km/getads");
        return sent.get(sent.size() - 1).optInt("ad_type");
    }

    KmBannerAd.BannerAdInteractionListener recorder() {
        return new KmBannerAd.BannerAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view) {
                events.add("render");
            }

            @Override
            public void onRenderFail() {
                events.add("renderFail");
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
            public void onAdShow() {
                events.add("show");
            }
        };
    }

    /** Attaches the ad view, waits for the served image, and clicks it twice. */
    void showAndClickTwice(View adView, ImageView image, View clickable) {
        container.addView(adView);
        await(() -> image.getDrawable() != null && fetched("/track/show") == 1);
        clickable.performClick();
        clickable.performClick();
        await(() -> fetched("/track/click") == 2);
        assertEquals(1, fetched("/track/show"));
    }

    @Test
    public void bannerRendersTheServedImageShowsOnceAndReportsEachClick() throws Exception {
        serve("", "img", "");
        final KmBannerAd[] ad = new KmBannerAd[1];
        adNative.loadBannerAd(param("p1"), new KmAdNative.KmBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onBannerAdLoad(KmBannerAd bannerAd) {
                bannerAd.setBannerInteractionListener(recorder());
                ad[0] = bannerAd;
            }
        });
        await(() -> events.contains("render"));
        assertEquals(5, sentType());
        assertEquals("key1", SdkHostServer.received("/v1/km/getads").get(0).getString("appkey"));
        View view = ad[0].getBannerAdView();
        showAndClickTwice(view, ((com.caltavik.sdk.kmad.advance.banner.KmBannerView) view).getIvBanner(), view);
        assertEquals("[render, show, click, click]", events.toString());
        ((com.caltavik.sdk.kmad.advance.banner.KmBannerView) view).getIvClose().performClick();
        assertEquals(0, container.getChildCount());
        assertEquals("close", events.get(4));
    }

    @Test
    public void buttonFloatIconInteractionAndFullVideoAdsAskTheirTypeAndRender() throws Exception {
        serve("", "img", "");
        final List<Object> ads = new CopyOnWriteArrayList<>();
        adNative.loadButtonAd(param("p1"), new KmAdNative.KmButtonAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onButtonAdLoad(KmButtonAd ad) {
                ads.add(ad);
            }
        });
        await(() -> ads.size() == 1);
        assertEquals(2, sentType());
        final KmButtonAd button = (KmButtonAd) ads.get(0);
        button.setButtonInteractionListener(new KmButtonAd.ButtonAdInteractionListener() {
            @Override
            public void onRenderSuccess(View view) {
                events.add("render");
            }

            @Override
            public void onRenderFail() {
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onActivityClosed() {
            }
        });
        button.render();
        ImageView image = ((com.caltavik.sdk.kmad.advance.button.KmButtonView) button.getButtonView()).getButton();
        showAndClickTwice(button.getButtonView(), image, image);
        assertEquals("[render, show, click, click]", events.toString());

        adNative.loadFloatIconAd(param("p1"), new KmAdNative.KmFloatIconListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFloatIconAdLoad(KmFloatIconAd ad) {
                ads.add(ad);
            }
        });
        await(() -> ads.size() == 2);
        assertEquals(3, sentType());
        adNative.loadInteractionAd(param("p1"), new KmAdNative.KmInteractionAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onInteractionAdLoad(KmInteractionAd ad) {
                ads.add(ad);
            }
        });
        await(() -> ads.size() == 3);
        assertEquals(4, sentType());
        adNative.loadFullVideoAd(param("p1"), new KmAdNative.KmFullVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onFullVideoAdLoad(KmFullVideoAd ad) {
                ads.add(ad);
            }
        });
        await(() -> ads.size() == 4);
        assertEquals(6, sentType());
        for (int i = 1; i < 4; i++) {
            KmBannerAd ad = (KmBannerAd) ads.get(i);
            events.clear();
            ad.setBannerInteractionListener(recorder());
            ad.render();
            container.addView(ad.getBannerAdView());
            ad.getBannerAdView().performClick();
            assertEquals("[render, show, click]", events.toString());
        }
        await(() -> fetched("/track/click") == 5 && fetched("/track/show") == 4);
    }

    @Test
    public void nativeAndNativeExpressAdsReportExposureOnceAndEachClick() throws Exception {
        serve("", "img", "");
        for (final int type : new int[]{9, 10}) {
            final List<KmNativeAd> ads = new CopyOnWriteArrayList<>();
            KmAdNative.KmNativeAdListener loadListener = new KmAdNative.KmNativeAdListener() {
                @Override
                public void onError(int code, String msg) {
                }

                @Override
                public void onNativeAdLoad(KmNativeAd ad) {
                    ads.add(ad);
                }
            };
            KmNativeAd.NativeAdListener adListener = new KmNativeAd.NativeAdListener() {
                @Override
                public void onADExposed() {
                    events.add(type + " exposed");
                }

                @Override
                public void onADStatusChanged(boolean resumePause, int downStatus, int progress) {
                }

                @Override
                public void onAdFail(String msg) {
                }

                @Override
                public void onAdcomplete(NativADInfo info) {
                    events.add(type + " complete " + info.getAdPatternType());
                }

                @Override
                public void onAdClicked() {
                    events.add(type + " click");
                }
            };
            if (type == 9) {
                adNative.loadNativeAd(param("p1"), loadListener, adListener);
            } else {
                adNative.loadNativeExpressAd(param("p1"), loadListener, adListener);
            }
            await(() -> ads.size() == 1);
            assertEquals(type, sentType());
            QaNativeAdBaseView view = new QaNativeAdBaseView(activity);
            container.addView(view);
            ads.get(0).bindView(view, new FrameLayout(activity), null, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            view.performClick();
        }
        await(() -> fetched("/track/click") == 2 && fetched("/track/show") == 2);
        assertEquals("[9 complete 0, 9 exposed, 9 click, 10 complete 0, 10 exposed, 10 click]", events.toString());
    }

    @Test
    public void replyWithoutAnAdEndsInOnError() throws Exception {
        adNative.loadBannerAd(param("none"), new KmAdNative.KmBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code + " " + msg);
            }

            @Override
            public void onBannerAdLoad(KmBannerAd ad) {
                events.add("load");
            }
        });
        await(() -> !events.isEmpty());
        assertEquals("[error 64536 没有广告]", events.toString());
    }

    KmSplashAd loadSplash(KmAdNative from) {
        final KmSplashAd[] ad = new KmSplashAd[1];
        from.loadSplashAd(param("p1"), new KmAdNative.KmSplashAdListener() {
            @Override
            public void onError(int code, String msg) {
                events.add("error " + code);
            }

            @Override
            public void onSplashAdLoad(KmSplashAd splashAd) {
                events.add("load");
                ad[0] = splashAd;
            }
        });
        await(() -> !events.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        return ad[0];
    }

    KmSplashView showSplash(KmSplashAd ad) {
        ad.setSplashInteractionListener(new KmSplashAd.SplashAdInteractionListener() {
            @Override
            public void onAdSkip() {
                events.add("skip");
            }

            @Override
            public void onAdTimeOver() {
                events.add("timeOver");
            }

            @Override
            public void onAdClicked() {
                events.add("click");
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }
        });
        container.addView(ad.getSplashView());
        shadowOf(Looper.getMainLooper()).idle();
        return (KmSplashView) ad.getSplashView();
    }

    @Test
    public void splashCountsDownFiveSecondsThenTimesOver() throws Exception {
        serve("", "img", "");
        KmSplashAd ad = loadSplash(adNative);
        assertEquals(8, sentType());
        KmSplashView view = showSplash(ad);
        assertEquals("跳过 5s", view.getTextView().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("跳过 4s", view.getTextView().getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("跳过 0s", view.getTextView().getText().toString());
        assertEquals("[load, show, timeOver]", events.toString());
    }

    @Test
    public void videoSplashTimesOverToo() throws Exception {
        serve("", "video", "");
        showSplash(loadSplash(adNative));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertEquals("[load, show, timeOver]", events.toString());
    }

    @Test
    public void splashSkipFiresTheSkipTrackAndStopsTheCountdown() throws Exception {
        serve("", "img", "");
        KmSplashView view = showSplash(loadSplash(adNative));
        view.getTextView().performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        await(() -> fetched("/track/skip") == 1);
        assertEquals("[load, show, skip]", events.toString());
    }

    @Test
    public void splashWhoseRenderFailsIsNotDelivered() throws Exception {
        serve("", "img", "");
        // the image view renders only into an Activity
        loadSplash(KMADManager.getInstance().createAdNative(app));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[error " + com.caltavik.sdk.ErrorMsg.SPLEASH_LOAD_FAILE + "]", events.toString());
    }

    @Test
    public void rewardVideoPlaysInItsActivityAndReportsStartCompletionAndClose() throws Exception {
        serve("landing", "video", "https://landing.example/r1");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(HOST + "/video/v.mp4"), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final KmRewardVideoAd[] ad = new KmRewardVideoAd[1];
        adNative.loadRewardVideoAd(param("p1"), new KmAdNative.KmRewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onRewardVideoAdLoad(KmRewardVideoAd rewardAd) {
                ad[0] = rewardAd;
            }
        });
        await(() -> ad[0] != null);
        assertEquals(7, sentType());
        ad[0].setRewardVideoListener(new KmRewardVideoAd.RewardVideoListener() {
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
            public void onReward() {
                events.add("reward");
            }

            @Override
            public void onVideoComplete() {
                events.add("complete");
            }

            @Override
            public void onVideoError(String msg) {
                events.add("error");
            }
        });
        ad[0].showRewardVideoAd(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KmRewardVideoAdActivity.class.getName(), started.getComponent().getClassName());
        org.robolectric.android.controller.ActivityController<KmRewardVideoAdActivity> page =
                Robolectric.buildActivity(KmRewardVideoAdActivity.class, started).setup();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[show]", events.toString());
        page.get().player.performClick();
        assertEquals("https://landing.example/r1", shadowOf(page.get()).getNextStartedActivity().getStringExtra("url"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        page.pause().stop().destroy();
        assertEquals("[show, click, complete, reward, close]", events.toString());
        await(() -> fetched("/track/show") == 1 && fetched("/track/click") == 1);
    }

    KmBannerAd loadClickable(String adType, String landingUrl) throws Exception {
        serve(adType, "img", landingUrl);
        final KmBannerAd[] ad = new KmBannerAd[1];
        adNative.loadBannerAd(param("p1"), new KmAdNative.KmBannerAdListener() {
            @Override
            public void onError(int code, String msg) {
            }

            @Override
            public void onBannerAdLoad(KmBannerAd bannerAd) {
                ad[0] = bannerAd;
            }
        });
        await(() -> ad[0] != null);
        container.addView(ad[0].getBannerAdView());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(adType, ad[0].getAdInteractionType());
        ad[0].getBannerAdView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return ad[0];
    }

    @Test
    public void landingClickOpensTheWebPageWithItsUrl() throws Exception {
        loadClickable("landing", "https://landing.example/page1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(KmWebViewActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("https://landing.example/page1", started.getStringExtra("url"));
        KmWebViewActivity page = Robolectric.buildActivity(KmWebViewActivity.class, started).setup().get();
        android.webkit.WebView web = (android.webkit.WebView) ((android.view.ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://landing.example/page1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void deeplinkClickStartsTheViewIntent() throws Exception {
        loadClickable("deeplink", "https://landing.example/page1");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("kmapp://open/1", started.getDataString());
    }

    @Test
    public void downloadClickFetchesTheApkAndAsksToInstallIt() throws Exception {
        com.alrizo.jysdk.JyTestBase.clearFileProviderRoots();
        byte[] apk = new byte[10000];
        SdkHostServer.FILES.put("/app/game.apk", apk);
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        loadClickable("download", HOST + "/app/game.apk");
        await(() -> fetched("/track/download") == 1);
        File file = new File(android.os.Environment.getExternalStorageDirectory(), "game.apk");
        assertEquals(apk.length, file.length());
        Intent install = shadowOf(app).getNextStartedActivity();
        assertNotNull(install);
        assertEquals("content://net.eltalin.kmkj.fileprovider/km/game.apk", install.getDataString());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(1, fetched("/track/click"));
    }
}
