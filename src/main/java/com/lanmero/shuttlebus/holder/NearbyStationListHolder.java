/*
 * Holds the text views of one row in the nearby-station list. ButterKnife fills them through
 * NearbyStationListHolder_ViewBinding. Row clicks reach the position listener inherited from
 * BaseListHolder.
 */
package com.lanmero.shuttlebus.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmero.shuttlebus.R;

public class NearbyStationListHolder extends BaseListHolder {
    @BindView(R.id.station_work_time_tv)
    public TextView mWorkTime;
    @BindView(R.id.station_work_state_tv)
    public TextView mStationName;
    @BindView(R.id.station_distance_tv)
    public TextView mDistance;
    @BindView(R.id.station_address_tv)
    public TextView mAddress;
    @BindView(R.id.station_nearest_tv)
    public TextView mNearest;
    @BindView(R.id.station_line_tv)
    public TextView mLineNumber;
    @BindView(R.id.station_seat_tv)
    public TextView mSeatNumber;

    public NearbyStationListHolder(View itemView) {
        super(itemView);
        // Binding after super means the row-level click handling is already installed when the
        // child fields are filled.
        ButterKnife.bind(this, itemView);
    }
}
