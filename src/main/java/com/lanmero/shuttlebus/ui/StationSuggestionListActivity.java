/*
 * Lists the user's station suggestions grouped under year headers, paging them in from the server
 * through LoadOrRefreshView callbacks. onCreate wires the adapter and item clicks, then calls
 * autoRefresh. onRefresh and onLoadMore call loadApplications with true and false. Each response
 * is added to adapter.items, and a YearHeader is inserted wherever the year drops. Tapping a row
 * opens StationSuggestionActivity in view mode, the button opens it in add mode, and a suggestion
 * submitted there comes back through addNewItem on RxBus code 2.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.net.loader.NetLoader;
import com.lanmero.net.module.NetParam;
import com.lanmero.rx.lifecycle.BaseLifecycleActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.adapter.StationAdapter;
import com.lanmero.shuttlebus.adapter.YearListAdapter;
import com.lanmero.shuttlebus.bean.StationSuggestionBean;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.StationSuggestListResp;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.view.TitleBar;
import com.dravovio.yrecyclerview.ItemEventListener;
import com.dravovio.yrecyclerview.lor.LoadOrRefreshView;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StationSuggestionListActivity extends BaseLifecycleActivity implements View.OnClickListener, LoadOrRefreshView.OnLORListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.lor)
    LoadOrRefreshView lor;
    @BindView(R.id.feedback_suggest_btn)
    Button feedback_suggest_btn;

    /**
     * adapter.items holds both StationSuggestionBean rows and YearHeader entries;
     * countHeadersBefore removes the headers from the page count.
     */
    StationAdapter adapter;
    /**
     * Sent as the page size and also used as the threshold for allowing another load.
     */
    private final int pageSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_station_suggest_list_layout);
        ScreenUtils.setStatusBarTransparent(getWindow());
        ButterKnife.bind(this);
        RxBus.getInstance().init(this);

        titleBar.setBackgroundResource(R.color.colorPrimary);
        titleBar.createBackButton().setOnClickListener(this);
        titleBar.createTitleText(getString(R.string.add_state_title_list));

        adapter = new StationAdapter(new ArrayList<>());
        lor.getLoadRecyclerView().setAdapter(adapter);
        ItemEventListener eventListener = new ItemEventListener() {
            @Override
            public final void onItemClick(int position) {
                // The bean goes as a Serializable extra with "TYPE" 2, so the detail screen opens
                // read-only on it.
                StationSuggestionBean suggestion = (StationSuggestionBean) adapter.getItem(position);
                Intent intent = new Intent(StationSuggestionListActivity.this, StationSuggestionActivity.class);
                intent.putExtra("TYPE", 2);
                intent.putExtra("BEAN", suggestion);
                startActivity(intent);
            }
        };
        eventListener.clickable = true;
        lor.getLoadRecyclerView().setRecyclerItemListener(eventListener);
        lor.setOnLORListener(this);
        lor.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().destroy(this);
    }

    @OnClick({R.id.feedback_suggest_btn})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_suggest_btn: {
                Intent intent = new Intent(this, StationSuggestionActivity.class);
                intent.putExtra("TYPE", 1);
                startActivity(intent);
            }
            break;
            default: finish();
        }
    }

    @Override
    public void onRefresh() {
        loadApplications(true);
    }

    @Override
    public void onLoadMore() {
        loadApplications(false);
    }

    /**
     * With refresh true it asks for page 1 and rebuilds the list; with false it asks for the next
     * page and appends. startTime 0 and endTime set to now cover every past record.
     */
    private void loadApplications(final boolean refresh) {
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(),
                "bus-managerment/stationApply/queryStationApplys")
                .withJson()
                .addParams(new NetParam() {
                    @Override
                    public final Map<String, String> generateParams() {
                        Map<String, String> base = new HashMap<>();
                        base.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                        base.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));
                        base.put("startTime", "0");
                        base.put("endTime", String.valueOf(System.currentTimeMillis()));
                        // The page index and the load-more check use the same field.
                        base.put("pageSize", String.valueOf(pageSize));
                        // The index is 1-based: 1 plus the full pages held, counted as
                        // items.size() minus countHeadersBefore(Integer.MAX_VALUE). If that
                        // difference is 45, then 45 / 20 = 2, so page 3 is asked for.
                        base.put("pageIndex", String.valueOf(refresh ? 1 : (1 + (adapter.items.size()
                                - adapter.countHeadersBefore(Integer.MAX_VALUE)) / pageSize)));
                        return base;
                    }
                }).callbackOn(AndroidSchedulers.mainThread())
                .addCallBack(new NetCallbackWrapper<StationSuggestListResp>() {
                    @Override
                    public final void onSuccessInternal(@NonNull StationSuggestListResp reply) {
                        lor.finishLoadOrRefresh();
                        List<StationSuggestionBean> suggestionList = reply.getData();
                        // A page shorter than pageSize means no more data, so load-more is
                        // switched off. For example, 12 results against a page size of 20 stop
                        // further loads.
                        lor.getLoadRecyclerView().setCanLoad(suggestionList.size() >= pageSize);

                        // After the clear, oldSize is 0, so every bean is checked and the i == 0
                        // branch puts the first header at the top.
                        if (refresh) {
                            adapter.items.clear();
                            Calendar c = Calendar.getInstance();
                            int oldSize = adapter.items.size();
                            adapter.items.addAll(suggestionList);

                            int newSize = adapter.items.size();
                            // Only the newly added items are walked. Each header insertion shifts
                            // the rest right, so newSize and i both step by one to stay on the
                            // same bean. A header is added only where a year is lower than the one
                            // before, so beans from 2024, 2024 and 2023 end up as H2024, bean,
                            // bean, H2023, bean.
                            for (int i = oldSize; i < newSize; i++) {
                                int year = getYear(c, adapter.items.get(i));
                                if (i == 0) { //前面没有日期
                                    adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    newSize++;
                                    i += 1;
                                } else { //看前面年份是否一样
                                    if (year < getYear(c, adapter.items.get(i - 1))) {
                                        adapter.items.add(i, new YearListAdapter.YearHeader(String.valueOf(year)));
                                        newSize++;
                                        i += 1;
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            // Both this count and the later one subtract one from getItemCount, so
                            // the notified range starts at the old count minus one and covers the
                            // added rows. For example, 31 rows before and 52 after notify 21 rows
                            // from position 30.
                            int oldCount = adapter.getItemCount() - 1;
                            Calendar c = Calendar.getInstance();
                            int oldSize = adapter.items.size();
                            adapter.items.addAll(suggestionList);

                            int newSize = adapter.items.size();
                            // The same pass as in refresh, but it starts at the first appended
                            // item and compares it with the last existing bean. A year that
                            // continues from the previous page therefore gets no new header.
                            for (int i = oldSize; i < newSize; i++) {
                                int year = getYear(c, adapter.items.get(i));
                                if (i == 0) { //前面没有日期
                                    adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    newSize++;
                                    i += 1;
                                } else { //看前面年份是否一样
                                    if (year < getYear(c, adapter.items.get(i - 1))) { //看前面的年份是否比自己大
                                        adapter.items.add(i, new YearListAdapter.YearHeader(String.valueOf(year)));
                                        newSize++;
                                        i += 1;
                                    }
                                }
                            }

                            adapter.notifyItemRangeInserted(oldCount, adapter.getItemCount() - 1 - oldCount);
                        }
                    }

                    @Override
                    public final void onErrorInternal(@Nullable Throwable throwable, @Nullable String code, @Nullable String msg) {
                        // On error only the loading indicator is stopped; the items and the
                        // load-more state stay as they were.
                        lor.finishLoadOrRefresh();
                    }
                }).addRxLifeCycle(this)
                .request();
    }

    /**
     * Reuses one Calendar for every lookup in a pass and reads the year in the device's default
     * time zone. Because of the cast, only StationSuggestionBean entries may be passed, never a
     * YearHeader.
     */
    private static int getYear(Calendar c, Object bean) {
        c.setTimeInMillis(((StationSuggestionBean) bean).getCreateTime());
        return c.get(Calendar.YEAR);
    }

    /**
     * Receives the bean posted by StationSuggestionActivity after a submit. An empty list gets a
     * header and then the bean. Otherwise the bean is compared with items[1], the first bean under
     * the top header: a newer year gets its own header at the top, and the same year goes just
     * under the existing header. For example, with a top header of 2023, a 2024 bean gives H2024,
     * the new bean, H2023 and the rest.
     */
    @Subscribe(code = 2L, thread = EventThread.MAIN_THREAD)
    public void addNewItem(StationSuggestionBean suggestion) {
        Calendar c = Calendar.getInstance();
        int year = getYear(c, suggestion);
        if (adapter.items.isEmpty()) {
            adapter.items.add(0, suggestion);
            adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
        } else {
            if (adapter.items.size() > 1) {
                if (year > getYear(c, adapter.items.get(1))) {
                    adapter.items.add(0, suggestion);
                    adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
                } else {
                    adapter.items.add(1, suggestion);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
