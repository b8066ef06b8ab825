package com.alrizo.adsdk.adv;

import android.app.Activity;
import android.os.Looper;

import com.alrizo.jysdk.JYSDK;
import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.manager.ApkInstallManager;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jysdk.server.JySdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * jysdk initialised against its replacement server, which also serves the adsdk slot config and the
 * stats of the vendor slots; an Activity to show ads in; listeners that record their calls.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AdsdkTestBase {
    static final String APP_ID = "adsdk-app";
    static final String APP_KEY = "adsdk-key-00001";
    static final String BASE = JySdkServer.BASE;

    JySdkServer server;
    Activity activity;
    /** Listener calls by method name (an error as "onError code"), in order. */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        com.alrizo.jysdk.JyTestBase.clearFileProviderRoots();
        server = JySdkServer.start(APP_KEY);
        JYSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopReceiver() {
        ApkInstallManager.getInstance().endApkInstallReceiver();
    }

    /** A slot of the config for posId on platform isSdk, with the vendor placement dspPosId. */
    void slot(String posId, String isSdk, String dspPosId) throws Exception {
        server.slot(APP_ID, new JSONObject().put("id", posId).put("is_sdk", isSdk).put("dsp_id", "dsp" + isSdk)
                .put("dsp_app_id", "app-" + isSdk).put("dsp_pos_id", dspPosId));
    }

    /** Stats of a vendor placement: one view, click and reward beacon each, under /track/{view,click,reward}/dspPosId. */
    void stats(String dspPosId) throws Exception {
        server.stats(dspPosId, new JSONObject().put("impid", dspPosId)
                .put("check_views", new JSONArray().put(BASE + "/track/view/" + dspPosId + "?ts=__TS__"))
                .put("check_clicks", new JSONArray().put(BASE + "/track/click/" + dspPosId))
                .put("check_rewards", new JSONArray().put(BASE + "/track/reward/" + dspPosId)));
    }

    /** A jysdk bid with one image served by the replacement server. */
    JSONObject imageBid(String name) throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", png);
        server.file("/img/" + name + ".png", png.toByteArray());
        return new JSONObject().put("id", name).put("clicktype", 1).put("title", name)
                .put("images", new JSONArray().put(new JSONObject().put("url", BASE + "/img/" + name + ".png").put("w", 8).put("h", 4)));
    }

    /** A listener of type type that records each call in events. */
    @SuppressWarnings("unchecked")
    <T> T recorder(Class<T> type) {
        InvocationHandler handler = (proxy, method, args) -> {
            if (method.getDeclaringClass() == Object.class) {
                return method.invoke(this, args);
            }
            events.add(args != null && args[0] instanceof AdvError
                    ? "onError " + ((AdvError) args[0]).getCode() : method.getName());
            return null;
        };
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler);
    }

    /** Runs the main looper until condition holds (network calls run on the pool threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static List<String> list(String... items) {
        return Arrays.asList(items);
    }
}
