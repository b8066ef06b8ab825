/*
 * Shows a mixed list of news articles and ad views. Items are JSONObjects for articles and Views
 * for ads. getItemViewType maps each item to a view type, onCreateViewHolder picks a layout for
 * that type, and onBindViewHolder fills one shared NewsViewHolder class. Article rows show title,
 * source and formatted read count, open their link on tap and load one or three images. Ad rows
 * place the item View into the ad container. Exceptions while finding the type or binding are
 * swallowed.
 */
package com.zenretra.cpl.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenretra.R;
import com.zenretra.cpl.util.CountFormatter;
import com.zenretra.image.loader.core.ImageLoader;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class NewsAdapter extends RecyclerView.Adapter {
    /**
     * Holds JSONObject articles and View ads side by side; the list is kept as passed in, so the
     * caller's changes appear once the adapter is notified.
     */
    public List<Object> items;
    Context context;

    /**
     * Types: 0 single image, 1 ad, 2 no image, 3 three images, 4 big image. JSON "type" maps 1→0,
     * 0→2, 2→3, 3→4, and any other value →2. For example {"title":"a","type":2} gives 3. A
     * non-JSONObject item, a JSONObject without "title", or a non-String title (the cast throws,
     * caught) gives 1.
     */
    @Override
    public final int getItemViewType(int position) {
        try {
            if (items.get(position) instanceof JSONObject) {
                if ((String) ((JSONObject) items.get(position)).opt("title") == null) {
                    return 1;
                }
                // map the item's content type to a view type
                int type = ((JSONObject) items.get(position)).optInt("type");
                if(type == 0){
                    type =2;
                }else if(type == 1){
                    type =0;
                }else if(type == 2){
                    type =3;
                }else if(type == 3){
                    type =4;
                }else {
                    type =2;
                }
                return type;
            }
        }
        catch (Exception e) {
        }
        return 1;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // getItemViewType only returns 0 to 4, so every type reaching here finds one of these
        // layouts.
        int id = 0;

        if (viewType == 2) {
            id = R.layout.qa_cpl_item_data_noimg;
        } else if (viewType == 0) {
            id = R.layout.qa_cpl_item_data;
        } else if (viewType == 1) {
            id = R.layout.qa_cpl_item_express_ad;
        }else if (viewType == 4) {
            id = R.layout.qa_cpl_item_data_big_img;
        }else if (viewType == 3) {
            id = R.layout.qa_cpl_item_data_three_img;
        }

        return new NewsViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(id, null));
    }

    public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout container;
        public TextView readCountView;
        public TextView titleView;

        public TextView sourceView;
        public ImageView imageView;
        public ImageView imageOne;
        public ImageView imageTwo;
        public ImageView imageThree;
        public ViewGroup adContainer;
        /**
         * findViewById returns null for ids missing from the inflated layout, so only the fields
         * that exist in this row's layout can be used.
         */
        public NewsViewHolder(View view) {
            super(view);

            container = view.findViewById(R.id.news_item_ll);
            titleView = view.findViewById(R.id.cpl_title_tv);
            sourceView = view.findViewById(R.id.cpl_source_tv);
            readCountView = view.findViewById(R.id.read_count_tv);
            imageView = view.findViewById(R.id.cpl_img_iv);
            adContainer = view.findViewById(R.id.express_ad_container);

            imageOne = view.findViewById(R.id.cpl_img_one_iv);
            imageTwo = view.findViewById(R.id.cpl_img_two_iv);
            imageThree = view.findViewById(R.id.cpl_img_three_iv);
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public NewsAdapter(Context context, List<Object> list) {
        this.context = context;
        items = list;
    }


    @Override
    public final int getItemCount() {
        return (items == null) ? 0 : items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        NewsViewHolder newsViewHolder = (NewsViewHolder) viewHolder;
        try {
            // The type is recomputed from the item here rather than read from the holder; it
            // follows the same mapping that created the holder.
            int viewType = getItemViewType(position);
            if (viewType == 0 || viewType == 2 || viewType == 4 || viewType == 3) {
                // get() throws when "title", "link" or "source" is absent, and the catch then skips
                // the rest of the bind.
                String title = (String) ((JSONObject) items.get(position)).get("title");

                newsViewHolder.titleView.setText(TextUtils.isEmpty(title) ? "" : title);

                final String id = ((JSONObject) items.get(position)).optString("id");
                final String channelId = ((JSONObject) items.get(position)).optString("channelId");
                final String url = (String) ((JSONObject) items.get(position)).get("link");

                final String source = (String) ((JSONObject) items.get(position)).get("source");
                // optInt gives 0 for a missing or non-numeric readCount; the number goes to
                // CountFormatter as a string.
                int readCount = ((JSONObject) items.get(position)).optInt("readCount");

                String formatReadCount = CountFormatter.format(String.valueOf(readCount));
                newsViewHolder.readCountView.setText("阅读量：" + formatReadCount);
                newsViewHolder.sourceView.setText(TextUtils.isEmpty(source) ? "" : source);

                // The click listener is replaced on every bind, so a recycled row opens this
                // position's link.
                newsViewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // open the article link
                        try {
                            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception ignored) {
                        }
                    }
                });
                // Three-image rows read entries 0, 1 and 2; with fewer entries get throws, and the
                // outer catch ends the bind.
                JSONArray imageUrls = ((JSONObject) items.get(position)).optJSONArray("imageurls");
                if (imageUrls != null && imageUrls.length() > 0) {
                    ImageLoader mImageLoader = ImageLoader.getInstance();

                    if (viewType == 4 || viewType == 0) {
                        String imgUrl = ((JSONObject) imageUrls.get(0)).optString("url");
                        if (imgUrl != null) {
                            mImageLoader.displayImage(imgUrl, newsViewHolder.imageView);
                        }

                    } else if (viewType == 3) {
                        String imgUrl = ((JSONObject) imageUrls.get(0)).optString("url");
                        String imgUrl2 = ((JSONObject) imageUrls.get(1)).optString("url");
                        String imgUrl3 = ((JSONObject) imageUrls.get(2)).optString("url");
                        mImageLoader.displayImage(imgUrl, newsViewHolder.imageOne);
                        mImageLoader.displayImage(imgUrl2, newsViewHolder.imageTwo);
                        mImageLoader.displayImage(imgUrl3, newsViewHolder.imageThree);
                    }

                } else if (viewType == 4 || viewType == 0) {
                    // Without imageurls, the image views are cleared so a recycled holder does not
                    // show an earlier article's picture.
                    newsViewHolder.imageView.setImageDrawable(null);
                } else if (viewType == 3) {
                    newsViewHolder.imageOne.setImageDrawable(null);
                    newsViewHolder.imageTwo.setImageDrawable(null);
                    newsViewHolder.imageThree.setImageDrawable(null);
                }

            } else {
                // A JSONObject lands here only when it has no title; its ad container is emptied
                // so no earlier ad stays in the recycled row.
                if (items.get(position) instanceof JSONObject) {
                    if (newsViewHolder.adContainer.getChildCount() > 0) {
                        newsViewHolder.adContainer.removeAllViews();
                    }
                } else {
                    if (items.get(position) instanceof View) {
                        View expressAdView = (View) items.get(position);
                        // If this exact ad view is already the first child, the bind returns early
                        // rather than detaching and re-adding it.
                        if (newsViewHolder.adContainer.getChildCount() > 0 && newsViewHolder.adContainer.getChildAt(0) == expressAdView) {
                            return;
                        }
                        if (newsViewHolder.adContainer.getChildCount() > 0) {
                            newsViewHolder.adContainer.removeAllViews();
                        }

                        // A View can have only one parent, so it is removed from any earlier
                        // container first; addView would otherwise throw IllegalStateException.
                        if (expressAdView.getParent() instanceof ViewGroup) {
                            ((ViewGroup) expressAdView.getParent()).removeView(expressAdView);
                        }

                        newsViewHolder.adContainer.addView(expressAdView);

                        // The container is made visible in case the layout or an earlier state hid
                        // it.
                        if (newsViewHolder.adContainer.getVisibility() != View.VISIBLE) {
                            newsViewHolder.adContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }
}
