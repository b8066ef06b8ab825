package com.alrizo.adsdk.adv;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrizo.adsdk.adv.nativ.ADNativeExpressAD;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADListener;
import com.alrizo.adsdk.adv.nativ.ADNativeExpressADView;
import com.alrizo.adsdk.adv.nativ.ADvSize;
import com.alrizo.jysdk.adv.AdvError;
import com.jd.ad.sdk.R;
import com.jd.ad.sdk.base.AppIdRegistrar;

import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import jad.server.JadServer;

import static org.junit.Assert.assertEquals;

public class ADNativeExpressADTest extends AdsdkTestBase {
    private final List<ADNativeExpressADView> loaded = new CopyOnWriteArrayList<>();

    private ADNativeExpressAD express(String posId) {
        final ADNativeExpressADListener recorder = recorder(ADNativeExpressADListener.class);
        return new ADNativeExpressAD(activity, new ADvSize(320, 180), posId, new ADNativeExpressADListener() {
            public void onADLoaded(List<ADNativeExpressADView> list) { loaded.addAll(list); recorder.onADLoaded(list); }
            public void onRenderFail(ADNativeExpressADView view) { recorder.onRenderFail(view); }
            public void onRenderSuccess(ADNativeExpressADView view) { recorder.onRenderSuccess(view); }
            public void onADExposure(ADNativeExpressADView view) { recorder.onADExposure(view); }
            public void onADClicked(ADNativeExpressADView view) { recorder.onADClicked(view); }
            public void onADClosed(ADNativeExpressADView view) { recorder.onADClosed(view); }
            public void onError(AdvError error) { recorder.onError(error); }
        });
    }

    private void show(View view) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(view);
    }

    @Test
    public void gdtSlotLoadsViewsThatRenderAndReport() throws Exception {
        slot("feed", "1", "8005");
        express("feed").loadAD(2);
        await(() -> events.contains("onADLoaded"));

        assertEquals(2, loaded.size());
        ADNativeExpressADView ad = loaded.get(0);
        ad.render();
        show(ad.getView());
        ((ViewGroup) ad.getView()).getChildAt(0).performClick();

        assertEquals(list("onADLoaded", "onRenderSuccess", "onADExposure", "onADClicked"), events);
        assertEquals("GDT express YOUR_GDT_POS_ID", ((TextView) ((ViewGroup) ad.getView()).getChildAt(0)).getText().toString());
    }

    @Test
    public void jdSlotInitialisesJdAndLoadsItsFeed() throws Exception {
        // the JD tests' own server, which they start once per run
        Method shared = Class.forName("com.jd.ad.sdk.JadTests").getDeclaredMethod("server");
        shared.setAccessible(true);
        JadServer jad = (JadServer) shared.invoke(null);
        jad.configs.put("app-7", "{\"placements\":{\"p-feed\":{\"slot\":\"s-feed\",\"templateIds\":[16]}}}");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        jad.files.put("/img/feed.png", png.toByteArray());
        jad.ads.put("s-feed", "{\"title\":\"JD feed\",\"creativeType\":\"1\",\"materials\":[{\"url\":\"https://"
                + JadServer.HOST + "/img/feed.png\"}]}");
        slot("feed-jd", "7", "p-feed");
        ADNativeExpressAD express = express("feed-jd");

        express.loadAD(1);
        await(() -> !events.isEmpty());

        assertEquals("app-7", AppIdRegistrar.getAppId());
        assertEquals(list("onADLoaded", "onRenderSuccess"), events);
        assertEquals("JD feed", ((TextView) loaded.get(0).getView().findViewById(R.id.jad_title)).getText().toString());
    }
}
