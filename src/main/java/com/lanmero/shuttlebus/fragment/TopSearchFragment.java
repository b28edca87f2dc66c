/*
 * Search box fragment: a tap on the search button or the keyboard's search action starts an
 * asynchronous AMap POI query for the trimmed text, and onPoiSearched turns the answer into an
 * intent for PoiListActivity. The keyword field carries the text between setKeyword, the edit box
 * and the intent, and it survives view recreation. The two public flags, set by the host, decide
 * whether the list on top is reused and whether the host closes after starting it.
 */
package com.lanmero.shuttlebus.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.ui.PoiListActivity;
import com.lanmero.shuttlebus.util.ToastHandler;

import java.util.ArrayList;

/**
 * Search box on top of the booking map and of the place and station lists: finds the places for
 * the typed keyword (AMap POI search, in my city when known) and lists them in PoiListActivity.
 */
public class TopSearchFragment extends Fragment implements PoiSearch.OnPoiSearchListener {

    @BindView(R.id.top_search_edt)
    EditText mSearchEdit;

    /** Set by the station list: a new search leaves that list. */
    public boolean fromStationList = false;
    /** Set by the place list: a new search shows its places in that same list. */
    public boolean poiListMode = false;

    private View rootView = null;
    /**
     * Last keyword set or searched, never null; it is written back into the box each time the view
     * is created.
     */
    private String keyword = "";
    private Activity activity;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_top_search_view, null);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSearchEdit.setText(keyword);
        mSearchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is consumed; returning false for other actions
                // keeps their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
    }

    public void setKeyword(String keyword) {
        // May run before the view exists: for example, setKeyword(null) right after creation
        // stores "" and onViewCreated later writes it into the box.
        this.keyword = keyword == null ? "" : keyword;
        if (mSearchEdit != null) {
            mSearchEdit.setText(this.keyword);
        }
    }

    @OnClick(R.id.top_search_btn)
    public void onClick(View view) {
        search();
    }

    private void search() {
        String text = mSearchEdit.getText().toString().trim();
        // Blank or spaces-only input sends nothing and leaves the previous keyword unchanged.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        keyword = text;
        // With no fix yet, the city is an empty string rather than my city.
        String city = AppState.lastLocation == null ? "" : AppState.lastLocation.getCity();
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        // Only the first page of up to 20 places is requested; no later pages are fetched here.
        query.setPageSize(20);
        query.setPageNum(0);
        PoiSearch poiSearch = new PoiSearch(activity, query);
        poiSearch.setOnPoiSearchListener(this);
        poiSearch.searchPOIAsyn();
    }

    @Override
    public void onPoiSearched(PoiResult result, int code) {
        // The answer arrives asynchronously and may come after the host has closed; in that case
        // nothing is started.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (code != AMapException.CODE_AMAP_SUCCESS || result == null) {
            ToastHandler.showResMessage(R.string.host_unknown_exception);
            return;
        }
        // A successful answer with no places still opens the list, with an empty list.
        ArrayList<PoiItem> pois = result.getPois() == null ? new ArrayList<PoiItem>() : result.getPois();
        Intent intent = new Intent(activity, PoiListActivity.class);
        intent.putExtra("searchAddress", keyword);
        intent.putParcelableArrayListExtra("poiList", pois);
        if (poiListMode) {
            // The list on top takes the new places (PoiListActivity.onNewIntent).
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        activity.startActivity(intent);
        // finish runs after startActivity, so the new list is already launched when the station
        // list closes.
        if (fromStationList) {
            activity.finish();
        }
    }

    /**
     * Required by the listener interface; only keyword searches are made here, so there is nothing
     * to do.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int code) {
    }
}
