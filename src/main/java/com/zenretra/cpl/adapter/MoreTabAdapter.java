/*
 * Shows a row of tabs from a JSON array, one TextView per entry. Each entry's "name" becomes the
 * label, and its "choose" value picks a red or dark grey color. Tapping a label passes its
 * position to the listener field, which callers set after construction and may leave null.
 */
package com.zenretra.cpl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenretra.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class MoreTabAdapter extends RecyclerView.Adapter {
    private Context context;

    public JSONArray items;
    public NewsAdapter.ItemClickListener listener;

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflating with a null parent ignores the root layout params in the item XML, so the
        // RecyclerView gives items its default params.
        return new TabViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.qa_cpl_more_tab_item, null));
    }

    public final class TabViewHolder extends RecyclerView.ViewHolder {
        public TextView title;

        public TabViewHolder(View view) {
            super(view);

            title = view.findViewById(R.id.tv_title);
        }
    }

    public MoreTabAdapter(Context context, JSONArray items) {
        this.context = context;

        this.items = items;
    }

    @Override
    public final int getItemCount() {
        // A null array counts as zero tabs.
        return (items == null) ? 0 : items.length();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        TabViewHolder tabViewHolder = (TabViewHolder) viewHolder;

        try {
            tabViewHolder.title.setText(((JSONObject) items.get(position)).optString("name"));
            // Example: "choose":"1" gives red, while "0" or a missing key gives grey, because
            // optString returns an empty string for a missing key.
            String ischoose = ((JSONObject) items.get(position)).optString("choose");
            if(!TextUtils.isEmpty(ischoose) && !ischoose.equals("0")){
                tabViewHolder.title.setTextColor(Color.parseColor("#D8342D"));
            }else {
                tabViewHolder.title.setTextColor(Color.parseColor("#333333"));
            }

            tabViewHolder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The click reports the position captured at bind time, not the holder's
                        // current adapter position.
                        listener.onItemClick(position);
                    }
                }
            });

        } catch (Exception ignored) {
        }
    }
}
