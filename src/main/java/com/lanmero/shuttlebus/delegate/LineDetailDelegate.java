/*
 * Shows one bus line's details and its station list. The presenter delivers a LineDetailResponse
 * to showLineDetail. That method fills the text views, refills the station list, finds the first
 * station the bus has not reached, hands the stations from there onward to
 * presenter.onStationsLoaded, and scrolls to that station. The presenter can then call
 * showStationMinutes with positions counted from that same station, so both methods depend on
 * currentIndex. Clicks open the full-line screen or the dialer.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationAdapter;
import com.lanmero.shuttlebus.bean.BusLocation;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.LineDetailContract;
import com.lanmero.shuttlebus.net.response.LineDetailResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.LineTotalShowActivity;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.view.CustomTitleView;

import java.util.ArrayList;
import java.util.List;

public class LineDetailDelegate extends ButterKnifeDelegate implements LineDetailContract.LineDetailView {

    @BindView(R.id.custom_title_ctv)
    CustomTitleView mCustomTitleView;
    @BindView(R.id.businfo_list_rlv)
    RecyclerView mRecyclerView;
    @BindView(R.id.businfo_line_number_tv)
    TextView mLineNumber;
    @BindView(R.id.businfo_card_number_tv)
    TextView mCardNumber;
    @BindView(R.id.businfo_line_from_to_tv)
    TextView mLineFromTo;
    @BindView(R.id.businfo_seat_number_tv)
    TextView mSeatNumber;
    @BindView(R.id.businfo_driver_tv)
    TextView mDriverName;
    @BindView(R.id.businfo_phone_tv)
    TextView mDriverPhone;
    @BindView(R.id.businfo_line_all_tv)
    TextView mLineAll;
    @BindView(R.id.businfo_description_tv)
    TextView mDescription;
    public LineDetailContract.LineDetailPresenter presenter;
    private StationAdapter adapter;
    private Activity activity;
    private List<Stations> stations;
    private LineDetailResponse response;
    private Resources resources;
    /**
     * Position in stations of the first station not yet reached, or -1 when none was found; it is
     * recomputed on every showLineDetail.
     */
    private int currentIndex = -1;

    @Override
    public void setPresenter(LineDetailContract.LineDetailPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        // Registers this delegate with RxBus so that busLocationChanged receives events.
        RxBus.getInstance().init(this);
        activity = getActivity();
        resources = activity.getResources();
        mCustomTitleView.setTitleTxt(resources.getString(R.string.line_info_title));
        mCustomTitleView.setBackActionOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    @OnClick({R.id.businfo_line_all_tv, R.id.businfo_phone_tv})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.businfo_line_all_tv:
                // Before the first showLineDetail there is no response, so this click does
                // nothing.
                if (response != null) {
                    Intent intent = new Intent(activity, LineTotalShowActivity.class);
                    intent.putExtra("stations", response);
                    activity.startActivity(intent);
                }
                break;
            case R.id.businfo_phone_tv:
                // An empty phone text is ignored. If no app handles the dial intent, the exception
                // is swallowed and nothing happens.
                if (!TextUtils.isEmpty(mDriverPhone.getText())) {
                    try {
                        Intent intent = new Intent("android.intent.action.DIAL",
                                Uri.parse("tel:" + mDriverPhone.getText()));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        activity.startActivity(intent);
                    } catch (Exception ignored) {

                    }
                }
                break;
        }
    }

    @Override
    public final void showLineDetail(LineDetailResponse response) {
        this.response = response;
        // Created once and afterwards cleared and refilled in place, because the adapter was built
        // with this same list object.
        if (stations == null) {
            stations = new ArrayList<>();
        }
        mLineNumber.setText(resources.getString(R.string.bottom_line_number, String.valueOf(response.getData().getLineCode())));
        mLineNumber.setBackgroundResource(BusUtils.getBusLineBackground(response.getData().getColorCode()));
        mLineFromTo.setText(response.getData().getLineName());
        mSeatNumber.setText(resources.getString(R.string.state_seat_number, String.valueOf(response.getData().getSeating())));
        mCardNumber.setText(response.getData().getPlateNumber());
        mDriverName.setText(response.getData().getDriverName());
        mDriverPhone.setText(response.getData().getPhone());
        // The description gets the station count, the line length, and the travel time formatted
        // by BusUtils.
        mDescription.setText(resources.getString(R.string.state_line_description, String.valueOf(response.getData().getStations().size()),
                String.valueOf(response.getData().getLineLength()), BusUtils.formatMinutes(activity, response.getData().getTakeTime())));

        stations.clear();
        stations.addAll(response.getData().getStations());
        // This runs before the adapter is created or notified because it sets the checked flag on
        // the stations the list then displays.
        int index = findCurrentStationIndex();
        if (adapter == null) {
            adapter = new StationAdapter(getActivity(), stations);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        // Without a current station, the list keeps its scroll position.
        if (index != -1) {
            mRecyclerView.scrollToPosition(index);
        }

    }

    // 查找车辆尚未到达的第一个站点，并标记当前选中的站点
    private int findCurrentStationIndex() {
        // A station counts as current when its runStatus is 0 and it is either first or follows a
        // station with runStatus 1. For statuses [1, 1, 0, 0] the result is 2, and stations 2 and
        // 3 go to the presenter. For [0, 0, 0] it is 0. For [1, 1, 1] it stays -1, and the
        // presenter is not called.
        currentIndex = -1;
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).getRunStatus() == 0) {
                if (i == 0) {
                    currentIndex = i;
                    break;
                }
                if (stations.get(i).getRunStatus() == 0 && stations.get(i - 1).getRunStatus() == 1) {
                    currentIndex = i;
                    break;
                }
            }
        }
        if (currentIndex >= 0) {
            List<Stations> upcomingStations = new ArrayList<>();
            for (int i = currentIndex; i < this.stations.size(); i++) {
                upcomingStations.add(this.stations.get(i));
            }
            presenter.onStationsLoaded(upcomingStations);
        }
        // The station whose stationId equals the id of AppState's current station is marked
        // checked; only the first match is marked.
        Stations currentStation = AppState.getCurrentStation();
        if (currentStation != null) {
            for (Stations station : stations) {
                if (station.getStationId() == currentStation.getId()) {
                    station.setChecked(true);
                    break;
                }
            }
        }
        return currentIndex;
    }

    /**
     * index is relative to currentIndex. With currentIndex 2 and index 1, station 3 gets the
     * minute text and only that row is redrawn. With no current station, the call is ignored.
     */
    @Override
    public final void showStationMinutes(String customMinute, int index) {
        if (currentIndex < 0) {
            return;
        }
        index = currentIndex + index;
        stations.get(index).setCustomMinute(customMinute);
        if (adapter != null) {
            adapter.notifyItemChanged(index);
        }
    }


    /**
     * Receives BusLocation events posted with code 17 on the main thread; the body does nothing
     * with them.
     */
    @Subscribe(code = 17L, thread = EventThread.MAIN_THREAD)
    public void busLocationChanged(BusLocation busLocation) {
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_line_detail_layout;
    }

}
