package net.eltalin.kmkj.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.caltavik.sdk.ForegroundCallbacks;
import com.caltavik.sdk.KMADManager;
import com.caltavik.sdk.QAADManager;
import com.caltavik.sdk.QARuler;
import com.caltavik.sdk.utils.QCrashUtils;
import com.caltavik.sdk.utils.QSpUtils;
import com.taobao.weex.bridge.JSCallback;

import caltavik.server.SdkHostServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class AdsUtilsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Object> answers = new ArrayList<>();
    private final JSCallback callback = new JSCallback() {
        @Override
        public void invoke(Object data) {
            answers.add("once " + data);
        }

        @Override
        public void invokeAndKeepAlive(Object data) {
            answers.add(data);
        }
    };

    private static void play(long seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    @Test
    public void rewardVideosAnswerRewardOrError() {
        AdsUtils ads = AdsUtils.getInstance(activity);
        ads.loadRewardVideo("901", "user", "extra", callback);
        play(15);
        ads.loadRewardVideo("", "user", "extra", callback);
        ads.loadRewardVideoGdtAd("1101", "2001", callback);
        play(6);
        ads.loadRewardVideoGdtAd("1101", "", callback);
        play(1);
        assertEquals("[1, -1, 1, -1]", answers.toString());
    }

    @Test
    public void rewardVideoShowsOverTheActivityGivenNow() {
        AdsUtils.getInstance(activity);
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup decor = (ViewGroup) next.getWindow().getDecorView();
        int views = decor.getChildCount();
        AdsUtils.getInstance(next).loadRewardVideo("901", "user", "extra", callback);
        play(1);
        assertEquals(views + 1, decor.getChildCount());
    }

    @Test
    public void splashesDrawIntoContainerOrFail() {
        AdsUtils ads = AdsUtils.getInstance(activity);
        final FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdsUtils.XHomeSpleash csj = new AdsUtils.XHomeSpleash() {
            @Override
            public void onError() {
                events.add("csj error");
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                container.addView(ad.getSplashView());
            }

            @Override
            public void timeOut() {
                events.add("csj timeout");
            }
        };
        ads.loadCsjSpleash("887", "user", "extra", csj);
        ads.loadCsjSpleash("", "user", "extra", csj);
        assertEquals(1, container.getChildCount());

        AdsUtils.XGdtHomeSpleash gdt = new AdsUtils.XGdtHomeSpleash() {
            @Override
            public void onNoAd() {
                events.add("gdt no ad");
            }

            @Override
            public void onSkip(boolean d) {
                events.add("gdt end");
            }

            @Override
            public void AdShow() {
                events.add("gdt show " + container.getChildCount());
            }

            @Override
            public void AdClick() {
            }

            @Override
            public void AdTick(long millisUntilFinished) {
            }
        };
        ads.loadSpleashGdtAds(activity, container, null, "1101", "3001", gdt);
        ads.loadSpleashGdtAds(activity, container, null, "1101", "", gdt);
        play(1);
        assertEquals("[csj error, gdt show 2, gdt no ad]", events.toString());
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The caltavik SDK started as the app starts it, against its replacement server; the places serve gdt. */
    private void startQianAng(String position) throws Exception {
        QAADManager.instance = null;
        KMADManager.instance = null;
        ForegroundCallbacks.instance = null;
        QCrashUtils.instance = new QCrashUtils();
        QARuler.destory();
        SdkHostServer.start();
        SdkHostServer.initChannels = new JSONArray().put(new JSONObject("{\"channel\":\"gdt\",\"channel_app_id\":\"1110\"}"));
        QSpUtils.removeToSP(activity, QSpUtils.INIT_REPORT);
        QAADManager.getInstance().initAd(activity.getApplication(), "YOUR_QIANANG_APP_KEY");
        await(() -> QSpUtils.getFromSP(activity, QSpUtils.INIT_REPORT, null) != null);
        JSONArray channels = new JSONArray();
        if (position != null) {
            channels.put(new JSONObject().put("channel", "gdt").put("channel_app_id", "1110")
                    .put("channel_position_id", position).put("place_id", "qa"));
        }
        SdkHostServer.place("YOUR_QIANANG_REWARD_AD_ID", channels, null);
        SdkHostServer.place("YOUR_QIANANG_SPLASH_AD_ID", channels, null);
    }

    @Test
    public void qianAngVideoAndSplashThroughCaltavik() throws Exception {
        AdsUtils ads = AdsUtils.getInstance(activity);
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        final List<String> events = new ArrayList<>();
        AdsUtils.QASplashAdListener splash = new AdsUtils.QASplashAdListener() {
            @Override
            public void onClose() {
            }

            @Override
            public void onAdSuccess() {
            }

            @Override
            public void onAdShow() {
                events.add("show");
            }

            @Override
            public void onAdFailed(int code, String s) {
                events.add("failed");
            }

            @Override
            public void onAdClicked() {
            }
        };
        startQianAng("2001");
        ads.loadQianAngVideo(activity, callback);
        await(() -> answers.size() == 1);
        ads.loadQianAngSpleash(activity, container, splash);
        await(() -> events.size() == 1);
        assertEquals(1, container.getChildCount());

        startQianAng(null);
        ads.loadQianAngVideo(activity, callback);
        await(() -> answers.size() == 2);
        ads.loadQianAngSpleash(activity, container, splash);
        await(() -> events.size() == 2);
        assertEquals("[1, -1]", answers.toString());
        assertEquals("[show, failed]", events.toString());
    }
}
