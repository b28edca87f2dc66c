/*
 * Lists the stations found near a searched place. initWidget puts a search fragment at the top of
 * the screen. Each showQueryStation call refills the shared station list and attaches a new
 * adapter built with the current location and keyword.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.services.core.LatLonPoint;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.NearbyStationListAdapter;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.contract.QueryStationContract;
import com.lanmero.shuttlebus.fragment.TopSearchFragment;
import com.lanmero.shuttlebus.net.response.QueryStationResponse;

import java.util.ArrayList;
import java.util.List;

public class NearbyStationListDelegate extends ButterKnifeDelegate implements QueryStationContract
        .QueryStationView {
    private Activity activity;
    public NearbyStationListAdapter stationAdapter;
    private List<Stations> stations = new ArrayList<>();
    public QueryStationContract.QueryStationPresenter presenter;

    @BindView(R.id.poi_list_rlv)
    RecyclerView mPoiListRecyclerView;
    @BindView(R.id.ui_top_container)
    RelativeLayout mTopContainer;

    /**
     * Passed to each adapter built in showQueryStation, so it has to be set before a response
     * arrives.
     */
    public LatLonPoint location;
    public TopSearchFragment searchFragment;
    /**
     * The searched place, which showQueryStation hands to each adapter it makes. It is set after
     * initWidget, so the search box gets it from the activity directly.
     */
    public String keyword = "";

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_poilist_layout;
    }

    @Override
    public void setPresenter(QueryStationContract.QueryStationPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();

        searchFragment = new TopSearchFragment();
        searchFragment.fromStationList = true;
        searchFragment.setKeyword(keyword);
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(mTopContainer.getId(), searchFragment).commit();
    }

    @Override
    public void showQueryStation(QueryStationResponse response) {
        // Clearing and refilling keeps the same list object, and the new adapter receives that
        // object.
        stations.clear();
        stations.addAll(response.getData().getStations());
        stationAdapter = new NearbyStationListAdapter(activity, stations, location);
        stationAdapter.setSearchAddress(keyword);
        // The layout manager and the adapter are replaced on every response, not only the first
        // one.
        mPoiListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPoiListRecyclerView.setAdapter(stationAdapter);
    }
}
