package com.alrizo.adsdk.adv;

import android.view.ViewGroup;
import android.widget.TextView;

import com.alrizo.adsdk.adv.interstitial.AdInterstitial;
import com.alrizo.adsdk.adv.interstitial.AdInterstitialListener;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class AdInterstitialTest extends AdsdkTestBase {

    @Test
    public void vivoWithoutFillFallsBackToOppoWhichShowsAndCloses() throws Exception {
        slot("inter", "9", "");
        slot("inter", "5", "5004");
        stats("5004");
        AdInterstitial interstitial = new AdInterstitial(activity, "inter", null, recorder(AdInterstitialListener.class));

        interstitial.loadAD(null);
        await(() -> events.contains("onADReceive"));
        interstitial.show();
        ViewGroup content = activity.findViewById(android.R.id.content);
        TextView ad = (TextView) content.getChildAt(content.getChildCount() - 1);
        ad.performClick();
        interstitial.close();

        assertEquals("OPPO interstitial 5004", ad.getText().toString());
        assertEquals(list("onADReceive", "onADExposure", "onADClicked", "onADClosed"), events);
        assertEquals(null, ad.getParent());
        await(() -> server.count("/track/view/5004") == 1 && server.count("/track/click/5004") == 1);
    }
}
