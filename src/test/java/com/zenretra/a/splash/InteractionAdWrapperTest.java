package com.zenretra.a.splash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.zenretra.AdTestSupport;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.inter.QaInteractionAd;
import com.zenretra.hads.HadsAdActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import zenretra.server.HadsServer;

@RunWith(RobolectricTestRunner.class)
public class InteractionAdWrapperTest {
    private static final String CONFIG = "{"
            + "\"9601_insters\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1601\", \"adType\": 0},"
            + "\"9602_insters\": {\"platform\": \"qa_bd\", \"appId\": \"b1\", \"posId\": \"b602\", \"adType\": 0},"
            + "\"9603_insters\": {\"platform\": \"qa_hads\", \"posId\": \"h603\", \"adType\": 0,"
            + " \"serverUrl\": \"https://hads.report.example/ad\"}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7601, CONFIG);
        activity = AdTestSupport.shownActivity();
    }

    private QaInteractionAd load(String adId) throws Exception {
        final QaInteractionAd[] loaded = new QaInteractionAd[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadInteractionAd(adId, new QaAdNative.InteractionAdListener() {
            @Override
            public void onInteractionAdLoad(QaInteractionAd interactionAd) {
                loaded[0] = interactionAd;
                events.append("load,");
                interactionAd.setInteractionListener(new QaInteractionAd.AdInteractionListener() {
                    @Override
                    public void onADOpened() {
                        events.append("open,");
                    }

                    @Override
                    public void onADExposure() {
                        events.append("exposure,");
                    }

                    @Override
                    public void onADClicked() {
                        events.append("click,");
                    }

                    @Override
                    public void onADClosed() {
                        events.append("close,");
                    }

                    @Override
                    public void onADLeftApplication() {
                        events.append("leave,");
                    }
                });
            }

            @Override
            public void onError(String message) {
                events.append("error:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return loaded[0];
    }

    @Test
    public void gdtInterstitialRenderedWithOpenExposureClickClose() throws Exception {
        QaInteractionAd ad = load("9601");
        ad.render();
        ViewGroup content = activity.findViewById(android.R.id.content);
        View adView = content.getChildAt(content.getChildCount() - 1);
        adView.performClick();
        adView.performLongClick();
        assertEquals("load,open,exposure,click,close,", events.toString());
    }

    @Test
    public void baiduInterstitialShownAsDialog() throws Exception {
        QaInteractionAd ad = load("9602");
        ad.render();
        AdTestSupport.waitUntil(() -> events.toString().contains("exposure,"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0).performClick();
        dialog.dismiss();
        AdTestSupport.waitUntil(() -> events.toString().contains("close,"));
        assertEquals("load,open,exposure,click,close,", events.toString());
    }

    @Test
    public void hadsInterstitialClickOpensLandingPage() throws Exception {
        HadsServer.ad("h603", new JSONObject("{\"title\": \"Hads h603\", \"imageUrl\": \"https://hads.report.example/h603.png\","
                + " \"landingUrl\": \"https://landing.example/h603\"}"));
        QaInteractionAd ad = load("9603");
        ad.render();
        AdTestSupport.waitUntil(() -> events.toString().contains("exposure,"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        Intent landing = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HadsAdActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals("https://landing.example/h603", landing.getStringExtra("url"));
        ad.destroy();
        assertEquals("load,open,exposure,click,", events.toString());
    }

    @Test
    public void slotWithoutConfigFails() throws Exception {
        load("9699");
        assertEquals("error:Request error 7000,", events.toString());
    }
}
