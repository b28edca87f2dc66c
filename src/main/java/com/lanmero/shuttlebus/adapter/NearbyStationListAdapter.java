/*
 * The list is shown in the order given; the adapter does not sort it and simply marks index 0 as
 * the nearest. Distances are straight-line metres from the location passed in, prefixed with the
 * searched address once setSearchAddress supplies it. A tap posts the whole list and the chosen
 * station on RxBus before bringing the booking activity forward.
 */
package com.lanmero.shuttlebus.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.holder.NearbyStationListHolder;
import com.lanmero.shuttlebus.listener.TimeListener;
import com.lanmero.shuttlebus.ui.OrderMainPageActivity;
import com.lanmero.shuttlebus.util.BusUtils;

import java.util.List;

/**
 * The stations near a searched place, nearest first, each with its distance from that place.
 * Tapping one shows it chosen among them on the booking map.
 */
public class NearbyStationListAdapter extends RecyclerView.Adapter<NearbyStationListHolder> {

    private Activity activity;
    private List<Stations> stations;
    /**
     * May be null, in which case the distance text is never set.
     */
    private LatLonPoint location;
    private String searchAddress;

    public NearbyStationListAdapter(Activity activity, List<Stations> stations, LatLonPoint location) {
        this.activity = activity;
        this.stations = stations;
        this.location = location;
    }

    /**
     * Rebinds every row so the distances pick up the new prefix.
     */
    public void setSearchAddress(String searchAddress) {
        this.searchAddress = searchAddress;
        notifyDataSetChanged();
    }

    @Override
    public NearbyStationListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        NearbyStationListHolder holder = new NearbyStationListHolder(LayoutInflater.from(activity).inflate(R.layout.item_nearby_station_layout, parent, false));
        holder.setListener(new TimeListener() {
            @Override
            public void onTick(long position) {
                // Negative positions are ignored, since they cannot index the list.
                if (position < 0) {
                    return;
                }
                // The booking map marks all these stations and opens the chosen one (event 9).
                QueryStationBean bean = new QueryStationBean();
                bean.setStations(stations);
                // The tapped index picks the chosen station from the same list being posted.
                bean.setChoosedStation(stations.get((int) position));
                RxBus.getInstance().post(9L, bean);
                Intent intent = new Intent(activity, OrderMainPageActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an OrderMainPageActivity already in the task,
                // finishing the activities above it, instead of starting another.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                activity.startActivity(intent);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(NearbyStationListHolder holder, int position) {
        Stations station = stations.get(position);
        holder.mLineNumber.setBackgroundResource(BusUtils.getBusLineBackground(station.getColorCode()));
        // Appending an empty string turns the line code into text for the format.
        holder.mLineNumber.setText(activity.getString(R.string.bottom_line_number, station.getLineCode() + ""));
        holder.mStationName.setText(station.getStationName());
        holder.mWorkTime.setText(activity.getString(R.string.bottom_line_time, station.getToArrivalTime(), station.getFroArrivalTime()));
        holder.mAddress.setText(station.getAddress());
        holder.mSeatNumber.setText(activity.getString(R.string.state_seat_number, station.getSeating()));
        holder.mNearest.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        if (location != null) {
            LatLng stationLatLng = BusUtils.parseLatLng(station.getLocation());
            // calculateLineDistance gives float metres, which are truncated here; for example,
            // 152.8 becomes 152.
            int metres = (int) AMapUtils.calculateLineDistance(new LatLng(location.getLatitude(), location.getLongitude()), stationLatLng);
            // For example, the address "Park Gate" and 152 give "Park Gate 152m", and without an
            // address the text is "152m".
            holder.mDistance.setText((searchAddress == null ? "" : searchAddress + " ") + metres + "m");
        }
    }

    @Override
    public int getItemCount() {
        // A null list shows as empty.
        return stations == null ? 0 : stations.size();
    }
}
