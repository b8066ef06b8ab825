package com.zenretra.cpl.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zenretra.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NewsAdaptersTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static RecyclerView.ViewHolder bound(RecyclerView.Adapter adapter, int position, Activity activity) {
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(activity), adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private static JSONObject news(int type, String title, int images) throws Exception {
        JSONArray urls = new JSONArray();
        for (int i = 0; i < images; i++) {
            urls.put(new JSONObject().put("url", "https://img.example/" + i + ".png"));
        }
        return new JSONObject().put("type", type).put("title", title).put("id", "n" + type).put("channelId", "c1")
                .put("link", "https://news.example/" + type).put("source", "S" + type).put("readCount", 12345)
                .put("imageurls", urls);
    }

    @Test
    public void eachNewsTypeBindsItsLayoutAndAdsTheirViews() throws Exception {
        View expressAd = new View(activity);
        List<Object> items = new ArrayList<>();
        items.add(news(1, "one image", 1));
        items.add(news(0, "no image", 0));
        items.add(news(2, "three images", 3));
        items.add(news(3, "big image", 1));
        items.add(new JSONObject().put("type", 1));
        items.add(expressAd);
        NewsAdapter adapter = new NewsAdapter(activity, items);

        // the image view of each layout: one image, none, three images, big image
        int[] layoutViews = {R.id.cpl_img_iv, R.id.cpl_title_tv, R.id.cpl_img_three_iv, R.id.cpl_img_iv};
        int[] viewTypes = {0, 2, 3, 4, 1, 1};
        for (int i = 0; i < items.size(); i++) {
            assertEquals(viewTypes[i], adapter.getItemViewType(i));
        }
        for (int i = 0; i < 4; i++) {
            View item = bound(adapter, i, activity).itemView;
            assertEquals(((JSONObject) items.get(i)).getString("title"), ((TextView) item.findViewById(R.id.cpl_title_tv)).getText().toString());
            assertEquals("阅读量：1.2万", ((TextView) item.findViewById(R.id.read_count_tv)).getText().toString());
            assertEquals("S" + ((JSONObject) items.get(i)).getInt("type"), ((TextView) item.findViewById(R.id.cpl_source_tv)).getText().toString());
            assertNotNull(item.findViewById(layoutViews[i]));
        }
        NewsAdapter.NewsViewHolder ad = (NewsAdapter.NewsViewHolder) bound(adapter, 5, activity);
        assertSame(expressAd, ad.adContainer.getChildAt(0));
        assertEquals(0, ((NewsAdapter.NewsViewHolder) bound(adapter, 4, activity)).adContainer.getChildCount());

        // a news item opens its link
        bound(adapter, 0, activity).itemView.findViewById(R.id.news_item_ll).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://news.example/1", opened.getDataString());
    }

    @Test
    public void moreTabsMarkTheChosenTabAndReportClicks() throws Exception {
        JSONArray tabs = new JSONArray()
                .put(new JSONObject().put("name", "推荐").put("choose", "1"))
                .put(new JSONObject().put("name", "体育").put("choose", "0"));
        MoreTabAdapter adapter = new MoreTabAdapter(activity, tabs);
        final int[] clicked = {-1};
        adapter.listener = i -> clicked[0] = i;
        TextView chosen = ((MoreTabAdapter.TabViewHolder) bound(adapter, 0, activity)).title;
        TextView other = ((MoreTabAdapter.TabViewHolder) bound(adapter, 1, activity)).title;
        assertEquals("推荐", chosen.getText().toString());
        assertEquals(Color.parseColor("#D8342D"), chosen.getCurrentTextColor());
        assertEquals(Color.parseColor("#333333"), other.getCurrentTextColor());
        other.performClick();
        assertEquals(1, clicked[0]);
    }
}
