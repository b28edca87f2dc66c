/*
 * Fragment holding the centre buttons of the ride map; each click reads the shared session in
 * AppState at that moment and then starts a screen, opens the navigation sheet or posts a
 * re-locate event on RxBus. ButterKnife binds the four image buttons in onCreateView and routes
 * all their clicks to onClick, which branches on the view id. The host activity is captured in
 * onCreate and used for every intent, so onClick relies on onCreate having run, which the fragment
 * lifecycle ensures before any view exists.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps2d.model.LatLng;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.delegate.BaseMapDelegate;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.HelpCenterActivity;
import com.lanmero.shuttlebus.ui.LineDetailActivity;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * Centre controls of the ride page, on the same layout as CenterShowFragment: the bus button opens
 * the line detail with the bus's latest position, the guide button the external map apps' route
 * to my station, then help and locate.
 */
public class CenterByBusFragment extends Fragment {

    /**
     * Inflated once and kept, so a recreated view reuses the same hierarchy; bind still runs on
     * each onCreateView to reattach the fields and listeners.
     */
    private View rootView = null;

    @BindView(R.id.center_control_bus)
    ImageView mControlBus;

    @BindView(R.id.center_control_ask)
    ImageView mControlAsk;

    @BindView(R.id.center_control_locate)
    ImageView mControlLocate;

    @BindView(R.id.center_lead_sys)
    ImageView mLeadSys;

    private Activity activity;

    public CenterByBusFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_center_view, null);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @OnClick({R.id.center_control_bus, R.id.center_control_ask, R.id.center_control_locate, R.id.center_lead_sys})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.center_control_bus:
                Intent intent = new Intent(activity, LineDetailActivity.class);
                // Passes the bus position held at the moment the button is pressed; it is null
                // when no position has arrived yet.
                intent.putExtra("busLocation", AppState.busLocation);
                activity.startActivity(intent);
                break;
            case R.id.center_lead_sys:
                Stations station = AppState.getCurrentStation();
                // Both the booked station and a location fix are needed, the fix serving as the
                // sheet's start point; without either, the user only sees the no-booking toast.
                if (station == null || AppState.lastLocation == null) {
                    ToastHandler.showResMessage(R.string.order_no_reserveinfo);
                    break;
                }
                // The booked station's point for the trip's direction, as the ride map shows it.
                LatLng dest = BaseMapDelegate.getStationLatLng(station);
                BottomDialogFragment dialogFragment = new BottomDialogFragment();
                // Coordinates travel as decimal strings, for example a latitude of 31.2304 becomes
                // "31.2304".
                dialogFragment.destLat = String.valueOf(dest.latitude);
                dialogFragment.destLng = String.valueOf(dest.longitude);
                dialogFragment.destName = station.getName();
                dialogFragment.currentLocation = AppState.lastLocation;
                dialogFragment.show(getFragmentManager(), "bottomDialog");
                break;
            case R.id.center_control_ask:
                activity.startActivity(new Intent(activity, HelpCenterActivity.class));
                break;
            case R.id.center_control_locate:
                // 通知地图重新定位
                RxBus.getInstance().post(16L, "");
                break;
            default:
                break;
        }
    }
}
