/*
 * Shows POI search results: a search fragment in POI-list mode sits in the top container, and a
 * RecyclerView lists the items below it. setPoiList replaces the list contents and passes the
 * keyword to both the search fragment and the adapter.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.amap.api.services.core.PoiItem;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.PoiListAdapter;
import com.lanmero.shuttlebus.fragment.TopSearchFragment;

import java.util.ArrayList;
import java.util.List;

public class PoiListDelegate extends ButterKnifeDelegate {

    @BindView(R.id.ui_top_container)
    RelativeLayout mTopContainer;

    @BindView(R.id.poi_list_rlv)
    RecyclerView mPoiListRecyclerView;

    private TopSearchFragment searchFragment;
    private PoiListAdapter poiAdapter;
    /**
     * The adapter is given this same list instance, so setPoiList edits it in place rather than
     * reassigning it.
     */
    private List<PoiItem> poiItems = new ArrayList<>();
    private Activity activity;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_poilist_layout;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        searchFragment = new TopSearchFragment();
        searchFragment.poiListMode = true;
        ((AppCompatActivity) activity).getSupportFragmentManager().beginTransaction().add(mTopContainer.getId(), searchFragment).commit();
        poiAdapter = new PoiListAdapter(activity, poiItems);
        mPoiListRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mPoiListRecyclerView.setAdapter(poiAdapter);
    }

    /**
     * Call only after initWidget, since poiAdapter is dereferenced without a check. The poiItems
     * argument must be non-null, and an empty list clears the display.
     */
    public final void setPoiList(List<PoiItem> poiItems, String keyword) {
        if (searchFragment != null) {
            searchFragment.setKeyword(keyword);
        }
        this.poiItems.clear();
        this.poiItems.addAll(poiItems);
        poiAdapter.notifyDataSetChanged();
        poiAdapter.keyword = keyword;
    }

}
