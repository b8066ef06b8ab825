package com.welvaria.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import ads.sdk.core.impl.AdSdkState;

import com.welvaria.show.callback.QDDADCallback;
import com.welvaria.show.callback.QDDPAGEADCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Pangle splash and reward ads through QuadsSDKManager.
 */
@RunWith(RobolectricTestRunner.class)
public class QuadsSDKManagerTest {

    private final List<String> events = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() {
        QuadsSDKManager.initialized = false;
        AdSdkState.sdkInited = false;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void splashIsDrawnInTheContainerUntilItsTimeIsOver() {
        FrameLayout container = new FrameLayout(activity);
        activity.setContentView(container);
        QuadsSDKManager.getInstance().applicationInit(RuntimeEnvironment.getApplication());

        QuadsSDKManager.getInstance().showPageAd(activity, "user-1", container, new QDDPAGEADCallback() {
            public void onAdShow() { events.add("show"); }
            public void onAdClick() { events.add("click"); }
            public void onAdDismiss() { events.add("dismiss"); }
            public void onError(int code, String msg) { events.add("error " + msg); }
        });
        ShadowLooper.idleMainLooper();
        assertEquals(1, container.getChildCount());
        container.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);

        assertEquals(Arrays.asList("show", "click", "dismiss"), events);
        assertEquals(0, container.getChildCount());
    }

    @Test
    public void rewardVideoPlaysOnlyAfterInitAndReportsItsReward() {
        QDDADCallback callback = new QDDADCallback() {
            public void onAdShow() { events.add("show"); }
            public void onReward(String rewardName, int rewardAmount) { events.add(rewardName + rewardAmount); }
            public void onAdClose() { events.add("close"); }
            public void onError(int code, String msg) { events.add("error " + msg); }
        };
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        int views = decor.getChildCount();
        QuadsSDKManager.getInstance().showTTAd(activity, "user-1", callback);
        assertTrue(events.isEmpty());
        assertEquals(views, decor.getChildCount());

        QuadsSDKManager.getInstance().applicationInit(RuntimeEnvironment.getApplication());
        QuadsSDKManager.getInstance().showTTAd(activity, "user-1", callback);
        ViewGroup ad = (ViewGroup) decor.getChildAt(views);
        ShadowLooper.idleMainLooper(15, TimeUnit.SECONDS);
        for (int i = 0; i < ad.getChildCount(); i++) {
            if (ad.getChildAt(i) instanceof Button) ad.getChildAt(i).performClick();
        }

        assertEquals(Arrays.asList("show", "金币3", "close"), events);
        assertEquals(views, decor.getChildCount());
    }
}
