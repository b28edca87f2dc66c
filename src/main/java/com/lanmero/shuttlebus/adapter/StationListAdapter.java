/*
 * Shows a line's Stations in BusInfoStateHolder rows with to and fro arrival times, a 1-based
 * number, the name and a check mark. A tap leaves only that station checked and then rebinds every
 * row. The checked state is stored in the Stations objects themselves, which the caller's list
 * shares.
 */
package com.lanmero.shuttlebus.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.holder.BusInfoStateHolder;
import com.lanmero.shuttlebus.listener.TimeListener;

import java.util.List;

/**
 * The stations of a line in BusInfoStateHolder rows; tapping a row checks its station and clears
 * the others.
 */
public class StationListAdapter extends RecyclerView.Adapter<BusInfoStateHolder> {

    private Activity activity;
    private List<Stations> stations;

    public StationListAdapter(Activity activity, List<Stations> stations) {
        this.activity = activity;
        this.stations = stations;
    }

    @Override
    public BusInfoStateHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final BusInfoStateHolder holder = new BusInfoStateHolder(activity, LayoutInflater.from(activity).inflate(R.layout.item_businfo_state_layout, parent, false));
        holder.setListener(new TimeListener() {
            @Override
            public void onTick(long position) {
                // A negative position is dropped before it can touch the list.
                if (position < 0) {
                    return;
                }
                // Single choice: after a tap on position 2, only stations.get(2) is checked; the
                // long position is compared with each int index.
                for (int i = 0; i < stations.size(); i++) {
                    stations.get(i).setChecked(i == position);
                }
                // Every row is redrawn because the previously checked station may be anywhere in
                // the list.
                notifyDataSetChanged();
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(BusInfoStateHolder holder, int position) {
        Stations station = stations.get(position);
        holder.mWorkTime.setText(station.getToArrivalTime());
        holder.mOffWorkTime.setText(station.getFroArrivalTime());
        // Positions count from 0, so the first station shows "1".
        holder.mCenterNumber.setText(String.valueOf(position + 1));
        holder.mStateName.setText(station.getStationName());
        holder.mStateChecked.setChecked(station.isChecked());
        holder.mStateChecked.setVisibility(station.isChecked() ? View.VISIBLE : View.INVISIBLE);
        // The top connector is hidden on the first row and the bottom one on the last, so the line
        // joins stations without running past the ends.
        holder.mTopLine.setVisibility(position == 0 ? View.INVISIBLE : View.VISIBLE);
        holder.mBottomLine.setVisibility(position == stations.size() - 1 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return stations == null ? 0 : stations.size();
    }
}
