package com.zenretra.a.b.banner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.zenretra.AdTestSupport;
import com.zenretra.R;
import com.zenretra.api.comm.QaAdSdk;
import com.zenretra.api.core.QaAdNative;
import com.zenretra.api.core.banner.QaBannerAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BannerAdViewTest {
    private static final String CONFIG = "{"
            + "\"9501_native\": {\"platform\": \"qa_gdt\", \"appId\": \"g1\", \"posId\": \"1501\", \"adType\": 0}}";

    private final StringBuilder events = new StringBuilder();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        AdTestSupport.init(7501, CONFIG);
        activity = AdTestSupport.shownActivity();
    }

    private BannerAdView load(String posId) throws Exception {
        final BannerAdView[] banner = new BannerAdView[1];
        QaAdSdk.getAdManager().createAdNative(activity).loadBannerAd(posId, new QaAdNative.BannerAdListener() {
            @Override
            public void onBannerAdLoad(QaBannerAd bannerAd) {
                events.append("loaded,");
                bannerAd.setInteractionListener(new QaBannerAd.BannerAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        events.append("shown,");
                    }

                    @Override
                    public void onAdDismissed() {
                        events.append("closed,");
                    }

                    @Override
                    public void onAdClicked() {
                        events.append("clicked,");
                    }
                });
                banner[0] = (BannerAdView) bannerAd.getAdView();
                activity.setContentView(banner[0]);
            }

            @Override
            public void onError(String message) {
                events.append("failed:").append(message).append(',');
            }
        });
        AdTestSupport.waitUntil(() -> events.length() > 0);
        return banner[0];
    }

    @Test
    public void bannerDrawnAtWidthBySixPointFourWithShowClickAndClose() throws Exception {
        BannerAdView banner = load(" 95 01");
        AdTestSupport.waitUntil(() -> events.toString().contains("shown,"));
        View content = banner.getChildAt(0);
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        assertEquals(size.x, content.getLayoutParams().width);
        assertEquals(Math.round(size.x / 6.4f), content.getLayoutParams().height);
        assertEquals("GDT ad 1501", ((TextView) content.findViewById(R.id.banner_renewal_title)).getText().toString());

        content.findViewById(R.id.banner_renewal_rl).performClick();
        content.findViewById(R.id.close_iv).performClick();
        assertEquals("loaded,shown,clicked,closed,", events.toString());
        assertEquals(View.GONE, banner.getVisibility());
    }

    @Test
    public void bannerWithoutConfigFails() throws Exception {
        load("9599");
        assertEquals("failed:bannerrenewalview2 Request error 8000,", events.toString());
    }
}
