package com.alrizo.jysdk;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.interstitial.InterstitialAdListener;
import com.alrizo.jysdk.adv.interstitial.JyInterstitial;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JyInterstitialTest extends JyTestBase {

    @Test
    public void loadThenShowPopupAndCloseIt() throws Exception {
        server.bid("inter", imageBid("inter"));
        JyInterstitial interstitial = new JyInterstitial(activity, "inter", new InterstitialAdListener() {
            public void onADReceive() { events.add("receive"); }
            public void onADExposure() { events.add("exposure"); }
            public void onADClicked() { events.add("clicked"); }
            public void onADClosed() { events.add("closed"); }
            public void onError(AdvError error) { events.add("error " + error.getCode()); }
        });

        interstitial.loadAD(null);
        await(() -> events.contains("receive"));
        interstitial.show();
        await(() -> events.contains("exposure"));

        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RelativeLayout content = (RelativeLayout) popup.getContentView();
        assertNotNull(((BitmapDrawable) ((ImageView) content.getChildAt(0)).getDrawable()).getBitmap());
        await(() -> server.count("/track/view/inter") == 1);

        // the close button
        content.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("closed", events.get(events.size() - 1));
    }
}
