/*
 * Shows the bottom panel for the chosen shuttle station and opens follow-on screens from it. The
 * fragment registers with RxBus in onCreate and unregisters in onDestroy. Between those calls,
 * events with codes 9, 12, 5 and 19 arrive on the main thread and carry the nearby station query,
 * the id of a tapped marker, location updates and the unread-dot flag. A code 9 event stores the
 * query, and a later code 12 event looks the id up in it, fills the text views and records
 * selectedStation, which the order button needs before it opens OrderBusInfoActivity. onResume
 * also fetches the message list and sets the dot directly.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.bean.QueryStationBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.util.BusUtils;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.loader.MsgCenterLoader;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.MsgCenterListResp;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.ui.OrderBusInfoActivity;

/**
 * 底部显示的片段
 */

public class BottomShowFragment extends Fragment {
  @BindView(R.id.bottom_line_number_tv) TextView mLineNumber;
  @BindView(R.id.bottom_line_state_number_tv) TextView mLineStateNumber;
  @BindView(R.id.bottom_line_time_tv) TextView mLineTime;
  @BindView(R.id.bottom_locate_distance_btn) Button mLocatesDistance;
  @BindView(R.id.bottom_locate_addr_tv) TextView mLocateAddr;
  @BindView(R.id.bottom_personal_dot_iv) ImageView mBottomPersonalDot;


  /**
   * Set only in choosedMarker, and null until a marker that matches the current query has been
   * chosen.
   */
  private Stations selectedStation;

  private QueryStationBean stationQuery;
  /**
   * Stays -1 until a code 12 event arrives, then holds the id parsed from that event's string.
   */
  private int selectedId = -1;
  private Activity activity;
  private View rootView = null;
  private AMapLocation location;  //当前定位

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    activity = getActivity();
    RxBus.getInstance().init(this);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    // The inflated view is kept and reused when the fragment's view is created again, and
    // ButterKnife.bind rebinds the same views each time.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_bottom_view, null);
    }
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }



  @OnClick({R.id.bottom_locate_distance_btn, R.id.bottom_personal_center_iv,
      R.id.bottom_personal_message_iv, R.id.bottom_personal_order_btn})
  public void onClick(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.bottom_locate_distance_btn:
        DialogUtils.showClassesDialog(activity);
        break;
      case R.id.bottom_personal_center_iv:
        // Both profile buttons do nothing when loginData is null. Otherwise they open H5Activity
        // with the configured URL plus an accountId query parameter taken from the login data.
        if (AppState.loginData != null) {
          String msgUrl = Constants.ApiConfig.personalCenterUrl;
          msgUrl = BusUtils.appendQueryParam(msgUrl, "accountId", AppState.loginData.getAccountId());
          intent = new Intent(activity, H5Activity.class);
          intent.putExtra("URL", msgUrl);
          activity.startActivity(intent);
        }
        break;
      case R.id.bottom_personal_message_iv:
        if (AppState.loginData != null) {
          String msgUrl = Constants.ApiConfig.messageCenterUrl;
          msgUrl = BusUtils.appendQueryParam(msgUrl, "accountId", AppState.loginData.getAccountId());
          intent = new Intent(activity, H5Activity.class);
          intent.putExtra("URL", msgUrl);
          activity.startActivity(intent);
        }
        break;

      case R.id.bottom_personal_order_btn:

        // With no chosen station the button only shows a toast and returns, so
        // OrderBusInfoActivity is only started with a non-null "stations" extra.
        if (selectedStation == null) {
          ToastHandler.showResMessage(R.string.bottom_choose_state);
          return;
        }
        intent = new Intent(activity, OrderBusInfoActivity.class);
        intent.putExtra("stations", selectedStation);
        activity.startActivity(intent);
        break;
    }
  }

  @Override public void onResume() {
    super.onResume();
    //主动拉取一次数据
    MsgCenterLoader.loadMsgList(false, null, new NetCallbackWrapper() {
      @Override public void onSuccessInternal(@NonNull BaseResponse response) {
        MsgCenterListResp listResp = (MsgCenterListResp) response;
        showDot(listResp.getDatas() != null && !listResp.getDatas().isEmpty());
      }
    });
  }

  //显示小圆点
  @Subscribe(code = 19L, thread = EventThread.MAIN_THREAD)
  public void showDot(Boolean show) {
    // The parameter is a Boolean that is unboxed here, so it must not be null. INVISIBLE hides the
    // dot but keeps its space in the layout.
    if (show) {
      mBottomPersonalDot.setVisibility(View.VISIBLE);
    } else {
      mBottomPersonalDot.setVisibility(View.INVISIBLE);
    }
  }

  //附近接驳车站
  @Subscribe(code = 9L, thread = EventThread.MAIN_THREAD)
  public void nearbyStation(QueryStationBean query) {
    stationQuery = query;
    // A null query, a null station list or an empty one resets all four labels to the
    // no-information text. A non-empty query only replaces stationQuery and leaves the labels as
    // they are until a marker is chosen.
    if (query == null || query.getStations() == null || query.getStations().isEmpty()) {
      mLineNumber.setText("无信息");
      mLineStateNumber.setText("无信息");
      mLineTime.setText("无信息");
      mLocateAddr.setText("无信息");
    }
  }

  //记录当前定位的最新数据
  @Subscribe(code = 5L, thread = EventThread.MAIN_THREAD)
  public void onLocationChanged(AMapLocation data) {
    location = data;
  }

  @Subscribe(code = 12L, thread = EventThread.MAIN_THREAD)
  public void choosedMarker(String id) {
    // The string is parsed as a float and truncated toward zero, so both "12" and "12.0" give 12.
    selectedId = (int) Float.parseFloat(id);
    // Expects stationQuery to have been set by an earlier code 9 event. Stations are matched by
    // id, and only the first match updates the views.
    for (Stations station : stationQuery.getStations()) {
      if (station.getId() == selectedId) {
        Resources res = activity.getResources();
        mLineNumber.setBackgroundResource(BusUtils.getBusLineBackground(station.getColorCode()));
        // The line code is concatenated with an empty string so it fills the format argument as
        // text.
        mLineNumber.setText(res.getString(R.string.bottom_line_number,station.getLineCode()+""));
        mLineStateNumber.setText(res.getString(R.string.bottom_line_state,station.getStationName()));
        mLineTime.setText(res.getString(R.string.bottom_line_time,
            station.getToArrivalTime(), station.getFroArrivalTime()));
        mLocateAddr.setText(station.getAddress());

        // Recorded only on a match, so an id that is not in the list leaves the previous selection
        // and labels unchanged.
        selectedStation = station;
        break;
      }
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the init call in onCreate, so the subscriptions span the fragment's whole life,
    // not only the time its view exists.
    RxBus.getInstance().destroy(this);
  }
}
