/*
 * Lists the stations of a line and keeps the user's earlier choice highlighted when line data
 * arrives. The fragment is registered with RxBus from onCreate to onDestroy and receives the line
 * on code 13. It then refills the station list, marks the station whose id matches
 * selectedStation, posts that station on code 14 and scrolls to it. The confirm button posts code
 * 6 with "state_list".
 */
package com.lanmero.shuttlebus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationListAdapter;
import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.bean.Stations;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路的站点列表
 */
public class BusInfoStateListFragment extends Fragment {
  @BindView(R.id.businfo_list_rlv) RecyclerView mStateList;
  /**
   * getLineInfo compares only ids with this value, so it need not be the same object as any list
   * entry.
   */
  public Stations selectedStation;
  public List<Stations> stations;
  private StationListAdapter adapter;
  private View rootView = null;

  @Override public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RxBus.getInstance().init(this);
  }

  @Override public void onDestroy() {
    super.onDestroy();
    RxBus.getInstance().destroy(this);
  }

  @Nullable @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_businfo_statelist, null);
    }
    ButterKnife.bind(this, rootView);
    return rootView;
  }

  @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @OnClick(R.id.businfo_list_confirm_btn)
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.businfo_list_confirm_btn:
        RxBus.getInstance().post(6L, "state_list");
        break;
    }
  }

  //获取线路信息
  @Subscribe(code = 13L, thread = EventThread.MAIN_THREAD)
  public void getLineInfo(OrderBusInfoBean info) {
    if (stations == null) {
      stations = new ArrayList<>();
    }
    // The list is cleared and refilled in place rather than replaced, because the adapter holds
    // this same list object and notifyDataSetChanged then shows the new contents.
    stations.clear();
    stations.addAll(info.getStations());
    //状态回复是否选择
    int toLocate = -1;
    if (selectedStation != null) {
      for (int i = 0; i < stations.size(); i++) {
        Stations curStation = stations.get(i);
        if (selectedStation.getId() == curStation.getId()) {
          toLocate = i;
          curStation.setChecked(true);
          RxBus.getInstance().post(14L, curStation);
          break;
        }
      }
    }
    // The layout manager and adapter are set only on the first event; later events just notify the
    // existing adapter.
    if (adapter == null) {
      adapter = new StationListAdapter(getActivity(), stations);
      mStateList.setLayoutManager(new LinearLayoutManager(getActivity()));
      mStateList.setAdapter(adapter);
    } else {
      adapter.notifyDataSetChanged();
    }
    // With no previous selection, or one whose id is not in the new list, the scroll position is
    // left as it is.
    if (toLocate != -1) {
      mStateList.scrollToPosition(toLocate);
    }
  }
}
