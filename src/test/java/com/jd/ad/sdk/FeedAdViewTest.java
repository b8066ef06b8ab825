package com.jd.ad.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jd.ad.sdk.feed.FeedAdView;
import com.jd.ad.sdk.model.AdData;
import com.jd.ad.sdk.model.AdModel;
import com.jd.ad.sdk.request.AdRequest2;
import com.jd.ad.sdk.template.AdInteraction;
import com.jd.ad.sdk.template.AdTemplate;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FeedAdViewTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<Integer> errors = new ArrayList<>();

    private FeedAdView render(String ad, int templateId, boolean hideClose) throws Exception {
        FeedAdView feedAdView = new FeedAdView(new AdModel("r1", AdData.parse(new JSONObject(ad))));
        feedAdView.setView(feedAdView.createView(activity, templateId));
        feedAdView.setAdInteractionListener((AdInteraction.AdInteractionListener) java.lang.reflect.Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{AdInteraction.AdInteractionListener.class},
                (proxy, method, args) -> method.getName().equals("onError") ? errors.add((Integer) args[0]) : null));
        feedAdView.render(activity, new AdRequest2.Builder().setSize(320, 180).setHideClose(hideClose).build());
        return feedAdView;
    }

    @Test
    public void eachTemplateShowsTitleImageAndClose() throws Exception {
        JadTests.server();
        for (AdTemplate template : new AdTemplate[]{AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE,
                AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE_WITH_CREATIVITY, AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE_WITH_FLOAT,
                AdTemplate.TEMPLATE_IMAGE_WITH_FLOAT, AdTemplate.TEMPLATE_TEXT_RIGHT_IMAGE, AdTemplate.TEMPLATE_TEXT_LEFT_IMAGE}) {
            View view = render(JadTests.ad("T" + template.getId(), "2"), template.getId(), false).getView();
            assertEquals("T" + template.getId(), ((TextView) view.findViewById(R.id.jad_title)).getText().toString());
            assertEquals(View.VISIBLE, view.findViewById(R.id.jad_close).getVisibility());
            ImageView image = view.findViewById(R.id.jad_image);
            JadTests.await(() -> image.getDrawable() instanceof BitmapDrawable);
            View download = view.findViewById(R.id.jad_download);
            assertEquals(template == AdTemplate.TEMPLATE_TEXT_ABOVE_IMAGE_WITH_CREATIVITY, download != null);
        }
        assertEquals(new ArrayList<Integer>(), errors);
    }

    @Test
    public void hiddenCloseNoDownloadForOtherCreativesAndMissingImage() throws Exception {
        View view = render("{\"title\":\"t\",\"creativeType\":\"1\"}", 32, true).getView();
        assertEquals(View.GONE, view.findViewById(R.id.jad_close).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.jad_download).getVisibility());
        assertEquals(20026, (int) errors.get(0));
        assertNull(((ImageView) view.findViewById(R.id.jad_image)).getDrawable());
        assertNotNull(view.findViewById(R.id.jad_title));
    }
}
