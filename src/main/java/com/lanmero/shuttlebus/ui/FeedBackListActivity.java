/*
 * Lists the user's feedback entries newest first, with a year header before the first entry of
 * each year, and opens FeedBackActivity to read one entry or write a new one. The list view calls
 * onRefresh and onLoadMore, and both end in loadFeedbacks. It requests a page of 20 and either
 * rebuilds the adapter's items or appends to them, inserting headers where the year changes. The
 * adapter's items list is shared state that mixes FeedbackBean entries with YearHeader objects.
 * The activity registers with RxBus in onCreate and unregisters in onDestroy, so addNewItem
 * receives the entries posted under code 2 after a successful submit.
 */
package com.lanmero.shuttlebus.ui;

import android.content.Intent;
import android.os.Bundle;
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
import com.lanmero.shuttlebus.adapter.FeedbackListAdapter;
import com.lanmero.shuttlebus.adapter.YearListAdapter;
import com.lanmero.shuttlebus.bean.FeedbackBean;
import com.lanmero.shuttlebus.net.callback.NetCallbackWrapper;
import com.lanmero.shuttlebus.net.response.BaseResponse;
import com.lanmero.shuttlebus.net.response.FeedbackListResp;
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

/**
 * 产品反馈<br/>
 * <br/>
 */
public class FeedBackListActivity extends BaseLifecycleActivity implements View.OnClickListener, LoadOrRefreshView.OnLORListener {
    @BindView(R.id.titleBar)
    TitleBar titleBar;
    @BindView(R.id.btn_feedback)
    Button btn_feedback;

    @BindView(R.id.lor)
    LoadOrRefreshView lor;


    /**
     * The page size sent to the server, and also the threshold that decides whether more pages may
     * exist.
     */
    private final int pageSize = 20;
    FeedbackListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_list_layout);

        ScreenUtils.setStatusBarTransparent(getWindow());
        ButterKnife.bind(this);
        // Registers this activity's @Subscribe methods, here addNewItem; it is paired with destroy
        // in onDestroy.
        RxBus.getInstance().init(this);

        titleBar.setBackgroundResource(R.color.colorPrimary);
        titleBar.createBackButton().setOnClickListener(this);
        titleBar.createTitleText(getString(R.string.feedback_title));

        adapter = new FeedbackListAdapter(new ArrayList<>());
        lor.getLoadRecyclerView().setAdapter(adapter);
        ItemEventListener itemListener = new ItemEventListener() {
            @Override
            public void onItemClick(int position) {
                // The cast assumes the tapped row is an entry. The opened screen gets TYPE 2, the
                // read-only mode, with the entry as its BEAN extra.
                FeedbackBean feedbackBean = (FeedbackBean) adapter.getItem(position);
                Intent intent = new Intent(FeedBackListActivity.this, FeedBackActivity.class);
                intent.putExtra("TYPE", 2);
                intent.putExtra("BEAN", feedbackBean);
                startActivity(intent);
            }
        };
        itemListener.clickable = true;
        lor.getLoadRecyclerView().setRecyclerItemListener(itemListener);
        lor.setOnLORListener(this);
        // Starts the first load, which goes through onRefresh.
        lor.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().destroy(this);
    }

    @Override
    @OnClick(R.id.btn_feedback)
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_feedback:
                Intent intent = new Intent(this, FeedBackActivity.class);
                // TYPE 1 opens the editable form; the new entry comes back through addNewItem.
                intent.putExtra("TYPE", 1);
                startActivity(intent);
                break;
            // The title bar's back button uses this listener too, and it closes the screen.
            default:
                finish();
        }
    }

    @Override
    public final void onRefresh() {
        loadFeedbacks(true);
    }

    @Override
    public final void onLoadMore() {
        loadFeedbacks(false);
    }


    /**
     * With refresh true it asks for page 1 and replaces the list; with false it asks for the next
     * page and appends. Callbacks run on the main thread through callbackOn.
     */
    private void loadFeedbacks(final boolean refresh) {
        NetLoader.getInstance().buildRequest(Constants.ApiConfig.getBaseUrl(), "bus-managerment/feedback/queryFeedback")
                .addDataModule(FeedbackListResp.class)
                .withJson().addParams(new NetParam() {
            @Override
            public Map<String, String> generateParams() {
                Map<String, String> params = new HashMap<>();
                params.put("accountId", String.valueOf(AppState.loginData.getAccountId()));
                params.put("factoryId", String.valueOf(AppState.loginData.getConfig().getFactoryId()));

                params.put("pageSize", String.valueOf(pageSize));
                // For load-more, the page comes from the item count minus what countHeadersBefore
                // returns. With 40 entries counted, 1 + 40 / 20 gives page 3. Integer division
                // rounds a partial last page down.
                params.put("pageIndex", String.valueOf(
                        refresh ? 1 : 1 + (adapter.items.size() - adapter.countHeadersBefore(Integer.MAX_VALUE)) / pageSize
                ));

                return params;
            }
        }).callbackOn(AndroidSchedulers.mainThread())
                .addCallBack(new NetCallbackWrapper() {

                    @Override
                    public void onSuccessInternal(BaseResponse baseResponse) {
                        final FeedbackListResp resp = (FeedbackListResp) baseResponse;
                        // Stops the refresh or load indicator before the list changes.
                        lor.finishLoadOrRefresh();
                        List<FeedbackBean> respData = resp.getData();
                        // A page shorter than 20, for example 7 entries, turns further loading
                        // off; a full page of 20 leaves it on.
                        lor.getLoadRecyclerView().setCanLoad(respData.size() >= pageSize);

                        // a year header is inserted before the first item of each year
                        if (refresh) {
                            // A refresh drops old entries and headers alike, so index starts at 0
                            // and the first entry always gets a header.
                            adapter.items.clear();
                            Calendar calendar = Calendar.getInstance();
                            int index = adapter.items.size();
                            adapter.items.addAll(respData);
                            // The list is newest first. A year header goes before the first item
                            // and wherever the year drops below the previous item's. Each insert
                            // shifts the item one place right, so index++ steps over it. For years
                            // Y, Y, Y-1 the result is [Y, f, f, Y-1, f].
                            for (; index < adapter.items.size(); index++) {
                                Object item = adapter.items.get(index);
                                int year = getYearOf(calendar, item);
                                if (index == 0) {
                                    adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    index++;
                                } else if (year < getYearOf(calendar, adapter.items.get(index - 1))) {
                                    adapter.items.add(index, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    index++;
                                }

                            }
                            // A full redraw, because the old rows were removed.
                            adapter.notifyDataSetChanged();
                        } else {
                            // Example: 42 items before (oldCount = 41) and 63 after notifies 21
                            // inserted items starting at 41.
                            int oldCount = adapter.getItemCount() - 1;
                            Calendar calendar = Calendar.getInstance();
                            // Scanning starts at the first appended entry, whose year is compared
                            // with the last entry already in the list, so a page that continues
                            // the same year adds no header.
                            int index = adapter.items.size();
                            adapter.items.addAll(respData);
                            for (; index < adapter.items.size(); index++) {
                                Object item = adapter.items.get(index);
                                int year = getYearOf(calendar, item);
                                if (index == 0) {
                                    adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    index++;
                                } else if (year < getYearOf(calendar, adapter.items.get(index - 1))) {
                                    adapter.items.add(index, new YearListAdapter.YearHeader(String.valueOf(year)));
                                    index++;
                                }

                            }
                            // Notifies only the added rows; the count includes any headers
                            // inserted for this page.
                            adapter.notifyItemRangeInserted(oldCount, adapter.getItemCount() - 1 - oldCount);
                        }
                    }

                    @Override
                    public void onErrorInternal(@Nullable Throwable e, @Nullable String code, @Nullable String msg) {
                        // On failure the indicator stops and the list stays as it was.
                        lor.finishLoadOrRefresh();
                    }
                }).addRxLifeCycle(this).request();
    }

    /**
     * Reuses the caller's Calendar instead of creating one per call. The cast means it must
     * receive an entry, never a YearHeader, and the year follows the device's default time zone.
     */
    private static int getYearOf(Calendar calendar, Object bean) {
        calendar.setTimeInMillis(((FeedbackBean) bean).getCreateTime());
        return calendar.get(Calendar.YEAR);
    }

    @Subscribe(code = 2, thread = EventThread.MAIN_THREAD)
    public void addNewItem(FeedbackBean feedbackBean) {
        Calendar calendar = Calendar.getInstance();
        int year = getYearOf(calendar, feedbackBean);
        if (adapter.items.isEmpty()) {
            adapter.items.add(0, feedbackBean);
            adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
        } else if (adapter.items.size() > 1) {
            if (year > getYearOf(calendar, adapter.items.get(1))) {
                adapter.items.add(0, feedbackBean);
                adapter.items.add(0, new YearListAdapter.YearHeader(String.valueOf(year)));
            } else {
                adapter.items.add(1, feedbackBean);
            }
        }
        // A full redraw, because one or two rows were added at the top.
        adapter.notifyDataSetChanged();
    }
}
