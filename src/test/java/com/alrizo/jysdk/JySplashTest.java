package com.alrizo.jysdk;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alrizo.jysdk.adv.AdvError;
import com.alrizo.jysdk.adv.splash.JySplash;
import com.alrizo.jysdk.adv.splash.JySplashListener;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JySplashTest extends JyTestBase {

    private JySplashListener listener() {
        return new JySplashListener() {
            public void onADPresent() { events.add("present"); }
            public void onADExposure() { events.add("exposure"); }
            public void onADClicked() { events.add("clicked"); }
            public void onADTick(long ms) { events.add("tick"); }
            public void onADDismissed() { events.add("dismissed"); }
            public void onError(AdvError error) { events.add("error " + error.getCode()); }
        };
    }

    @Test
    public void showsImageWithCountdownThenDismisses() throws Exception {
        server.bid("splash", imageBid("splash"));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        new JySplash(activity, container, "splash", listener(), 1);
        await(() -> events.contains("exposure"));

        assertEquals("present", events.get(0));
        RelativeLayout ad = (RelativeLayout) container.getChildAt(0);
        ImageView image = ad.findViewById(R.id.splash_bg_img);
        assertNotNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        assertEquals("跳过 5", ((TextView) ad.getChildAt(1)).getText().toString());
        await(() -> server.count("/track/view/splash?ts=") == 1);
        assertEquals("splash", server.adRequests.get(0).getJSONArray("imp").getJSONObject(0).getString("tagid"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertTrue(events.contains("tick"));
        assertEquals("dismissed", events.get(events.size() - 1));
    }

    @Test
    public void apkClickAsksFirstThenDownloadsAndDismisses() throws Exception {
        server.file("/apk/splash.apk", new byte[]{7});
        server.bid("splash-apk", imageBid("splash-apk").put("android_url", BASE + "/apk/splash.apk").put("desc", "splash")
                .put("app", new JSONObject().put("bundle", "com.splash.app")));
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        new JySplash(activity, container, "splash-apk", listener(), 0);
        await(() -> events.contains("exposure"));

        container.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("splash", ((TextView) dialog.findViewById(R.id.jy_tv_download_desc)).getText().toString());
        dialog.findViewById(R.id.jy_tv_download).performClick();

        assertFalse(dialog.isShowing());
        assertEquals("dismissed", events.get(events.size() - 1));
        await(() -> "application/vnd.android.package-archive".equals(type(shadowOf(activity).getNextStartedActivity())));
    }

    private static String type(Intent intent) {
        return intent == null ? null : intent.getType();
    }

    @Test
    public void replyWithoutBidEndsInError() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);

        new JySplash(activity, container, "no-fill", listener(), 0);
        await(() -> !events.isEmpty());

        assertEquals("error 10000", events.get(0));
        assertEquals(0, container.getChildCount());
    }
}
