package com.jd.ad.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.jd.ad.sdk.config.AdConfigLoader;
import com.jd.ad.sdk.imp.JadListener;

import jad.server.JadServer;

import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/** Shared setup of the JD SDK tests: the replacement server, an initialised SDK, waiting for the main thread. */
final class JadTests {

    static final String IMAGE = "https://" + JadServer.HOST + "/img/ad.png";
    private static JadServer server;

    private JadTests() {
    }

    static synchronized JadServer server() throws Exception {
        if (server == null) {
            server = JadServer.start();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
            server.files.put("/img/ad.png", png.toByteArray());
        }
        return server;
    }

    /** Puts config into the server for appId, initialises the SDK with it and waits until the config is loaded. */
    static JadServer init(String appId, String config) throws Exception {
        server().configs.put(appId, config);
        JadYunSdk.init(RuntimeEnvironment.getApplication(), new JadYunSdkConfig.Builder().setAppId(appId).build());
        await(AdConfigLoader::isLoaded);
        return server;
    }

    /** An ad with a title and the served image. */
    static String ad(String title, String creativeType) {
        return "{\"title\":\"" + title + "\",\"creativeType\":\"" + creativeType + "\",\"materials\":[{\"url\":\"" + IMAGE + "\"}]}";
    }

    /** Runs the main looper until condition holds (5 s at most). */
    static void await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.call());
    }

    /** Records the callbacks as short words. */
    static final class Events implements JadListener {
        final List<String> list = new ArrayList<>();
        View view;

        @Override
        public void onAdLoadSuccess() {
            list.add("load");
        }

        @Override
        public void onAdLoadFailed(int code, String error) {
            list.add("loadFailed " + code);
        }

        @Override
        public void onAdRenderSuccess(View view) {
            this.view = view;
            list.add("render");
        }

        @Override
        public void onAdRenderFailed(int code, String error) {
            list.add("renderFailed " + code);
        }

        @Override
        public void onAdClicked() {
            list.add("click");
        }

        @Override
        public void onAdExposure() {
            list.add("exposure");
        }

        @Override
        public void onAdDismissed() {
            list.add("dismiss");
        }
    }
}
