/*
 * Extends YearListAdapter in one of two modes, chosen by which constructor is used. Built from
 * items only, each data row is a StationSuggestionBean, shown through bindItem with its address
 * and createTime. Built with an Activity and Stations, view-type-0 rows become LineDetailHolder
 * rows. These show to and fro arrival times, a 1-based number, the name, a check mark, a minutes
 * label and the connector lines. The activity field is the switch between the two modes.
 */
package com.lanmero.shuttlebus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.holder.LineDetailHolder;
import com.lanmero.shuttlebus.holder.SimpleListHolder;

import java.util.List;

/**
 * Either my station suggestions by year (address and day of each), or, made with an Activity, the
 * stations of a line in LineDetailHolder rows, each with the bus's minutes to it.
 */
public class StationAdapter extends YearListAdapter {

    /**
     * Null when the one-argument constructor is used; onCreateViewHolder then leaves every row to
     * the base class.
     */
    private Activity activity;

    public StationAdapter(List<Object> items) {
        super(items);
    }

    public StationAdapter(Activity activity, List<Stations> stations) {
        super(stations);
        this.activity = activity;
    }

    @Override
    protected void bindItem(SimpleListHolder holder, int order, Object item) {
        // Only SimpleListHolder rows reach here, and in station mode type 0 never makes one, so
        // items are taken to be StationSuggestionBean.
        StationSuggestionBean suggestion = (StationSuggestionBean) item;
        holder.bindItem(order, suggestion.getAddress(), suggestion.getCreateTime());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the base's data rows (type 0) are replaced. Year headers (type 2) and other base
        // types still come from super.
        if (activity != null && viewType == 0) {
            return new LineDetailHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_line_detail_layout, parent, false));
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Rows not built here, such as year headers, keep the base class binding.
        if (!(holder instanceof LineDetailHolder)) {
            super.onBindViewHolder(holder, position);
            return;
        }
        LineDetailHolder row = (LineDetailHolder) holder;
        Stations station = (Stations) getItem(position);
        row.mWorkTime.setText(station.getToArrivalTime());
        row.mOffWorkTime.setText(station.getFroArrivalTime());
        // A 1-based number within the data: with headerCount 1, adapter position 1 shows "1".
        row.mCenterNumber.setText(String.valueOf(position - headerCount + 1));
        row.mStateName.setText(station.getStationName());
        row.mStateChecked.setChecked(station.isChecked());
        // INVISIBLE keeps the check mark's space, so names stay aligned whether checked or not.
        row.mStateChecked.setVisibility(station.isChecked() ? View.VISIBLE : View.INVISIBLE);
        row.mBusStatus.setText(station.getCustomMinute() + activity.getString(R.string.minute));
        // The label is set even with no minutes, but GONE hides it then, including the lone minute
        // suffix.
        row.mBusStatus.setVisibility(TextUtils.isEmpty(station.getCustomMinute()) ? View.GONE : View.VISIBLE);
        // The first data row hides its top connector and the last hides its bottom one: with
        // headerCount 1 and 3 stations, position 1 loses the top line and position 3 the bottom.
        row.mTopLine.setVisibility(position == headerCount ? View.INVISIBLE : View.VISIBLE);
        row.mBottomLine.setVisibility(position == headerCount + items.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }
}
