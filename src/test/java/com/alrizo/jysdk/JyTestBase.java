package com.alrizo.jysdk;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.content.FileProvider;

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
import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import jysdk.server.JySdkServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * jysdk initialised against its replacement server, and an Activity to show ads in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JyTestBase {
    static final String APP_ID = "jy-app";
    static final String APP_KEY = "jy-app-key-0001";
    static final String BASE = JySdkServer.BASE;

    JySdkServer server;
    Activity activity;
    /** Listener calls, in order. */
    final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void startSdk() throws Exception {
        clearFileProviderRoots();
        server = JySdkServer.start(APP_KEY);
        JYSDK.init(RuntimeEnvironment.getApplication(), APP_ID, APP_KEY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * FileProvider keeps each authority's roots in a static map, but every test has its own cache
     * folder
     */
    public static void clearFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @After
    public void stopReceiver() {
        ApkInstallManager.getInstance().endApkInstallReceiver();
    }

    /** Runs the main looper until condition holds (network calls run on the pool threads). */
    static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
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

    static byte[] png() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(8, 4, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static JSONArray urls(String... urls) {
        return new JSONArray(java.util.Arrays.asList(urls));
    }

    /** A bid with one image served by the replacement server and its view beacon. */
    JSONObject imageBid(String name) throws Exception {
        server.file("/img/" + name + ".png", png());
        return new JSONObject().put("id", name).put("clicktype", 1)
                .put("images", new JSONArray().put(new JSONObject().put("url", BASE + "/img/" + name + ".png").put("w", 8).put("h", 4)))
                .put("check_views", urls(BASE + "/track/view/" + name + "?ts=__TS__&nt=__DEVICE_NETWORK__"));
    }
}
