/*
 * Binds AMap place results (PoiItem) into PoiListHolder rows and colours the first match of the
 * public keyword field in each title. A row tap opens NearbyStationListActivity with that place's
 * coordinates under "latlon" and its title under "searchAddress". The caller sets keyword before
 * rows are bound; each bind reads it again, so a change shows on rows bound after it. The list
 * passed to the constructor is kept by reference.
 */
package com.lanmero.shuttlebus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.amap.api.services.core.PoiItem;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.holder.PoiListHolder;
import com.lanmero.shuttlebus.listener.TimeListener;
import com.lanmero.shuttlebus.ui.NearbyStationListActivity;

import java.util.List;

/**
 * Places found for a keyword, the keyword marked in each name. Tapping one lists the stations
 * near it.
 */
public class PoiListAdapter extends RecyclerView.Adapter<PoiListHolder> {

    /**
     * Matched case-sensitively with String.indexOf. Null or empty means no highlight.
     */
    public String keyword;
    private Activity activity;
    private List<PoiItem> poiItems;

    public PoiListAdapter(Activity activity, List<PoiItem> poiItems) {
        this.activity = activity;
        this.poiItems = poiItems;
    }

    @Override
    public PoiListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PoiListHolder holder = new PoiListHolder(LayoutInflater.from(activity).inflate(R.layout.item_poi_layout, parent, false));
        holder.setListener(new TimeListener() {
            @Override
            public void onTick(long position) {
                // The long passed to onTick is used as the adapter position. A negative value is
                // dropped so that poiItems.get is never called with it.
                if (position < 0) {
                    return;
                }
                PoiItem poiItem = poiItems.get((int) position);
                Intent intent = new Intent(activity, NearbyStationListActivity.class);
                intent.putExtra("latlon", poiItem.getLatLonPoint());
                intent.putExtra("searchAddress", poiItem.getTitle());
                activity.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(PoiListHolder holder, int position) {
        PoiItem poiItem = poiItems.get(position);
        // A null title becomes "" so that SpannableString and indexOf get a string.
        String title = poiItem.getTitle() == null ? "" : poiItem.getTitle();
        SpannableString name = new SpannableString(title);
        // Only the first occurrence is marked: title "East Gate East" with keyword "East" gives
        // start 0 and a span over 0..4.
        int start = TextUtils.isEmpty(keyword) ? -1 : title.indexOf(keyword);
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.color_F4B83F)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        holder.mPoiName.setText(name);
        holder.mPoiAddr.setText(poiItem.getSnippet());
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows instead of failing.
        return poiItems == null ? 0 : poiItems.size();
    }
}
