/*
 * Station prompt page for one chosen station. onCreate takes the station from the intent and wires
 * an OrderBusInfoCallBack and an OrderBusPresenter. It marks the station on the delegate and its
 * list fragment, posts it as a code-14 event, and has the presenter load bus info for it and the
 * shift extra. RxBus events then drive the page: code 21 reloads, code 13 delivers line info, and
 * code 6 swaps between the list and submit fragments. The delegate's submitMode decides whether
 * back returns to the list or closes the page.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.rx.rxbus.annotation.Subscribe;
import com.lanmero.rx.rxbus.event.EventThread;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.delegate.OrderBusInfoDelegate;
import com.lanmero.shuttlebus.presenter.OrderBusPresenter;
import com.lanmero.shuttlebus.fragment.BusInfoStateListFragment;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.OrderBusInfoCallBack;

import java.util.Iterator;
import java.util.List;

/**
 * 站点提示页
 */

public class OrderBusInfoActivity extends BaseMvpActivity<OrderBusInfoDelegate> {
    private OrderBusPresenter presenter;
    private OrderBusInfoCallBack callBack;
    // 定标的站点
    private Stations station;
    // 是否马上提交预约
    private boolean toSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (ScreenUtils.setStatusBarTransparent(getWindow())) {
            View titleView = findViewById(R.id.custom_title_ctv);
            ViewUtils.applyStatusBarPadding(titleView);
        }

        // Registers the @Subscribe methods below; onDestroy removes the activity again.
        RxBus.getInstance().init(this);

        // 获取站点，并请求后台，获取站点所通过的车排
        station = (Stations) getIntent().getSerializableExtra("stations");

        callBack = new OrderBusInfoCallBack();
        presenter = new OrderBusPresenter(this, mViewDelegate, callBack, this);
        callBack.setPresenter(presenter);

        mViewDelegate.currentStation = station;
        // The list fragment may not exist yet; when it does, it is told which station is selected.
        if (mViewDelegate.listFragment != null) {
            mViewDelegate.listFragment.selectedStation = mViewDelegate.currentStation;
        }
        RxBus.getInstance().post(14L, mViewDelegate.currentStation);

        mViewDelegate.presenter = presenter;
        presenter.loadOrderBusInfo(station, getIntent().getStringExtra("shift"));

        toSubmit = getIntent().getBooleanExtra("isToSubbmit", false);

    }

    /**
     * 刷新线路的站点列表
     */
    @Subscribe(code = 21L, thread = EventThread.MAIN_THREAD)
    public void refreshLineStations(String s)
    {
        // Does nothing until onCreate has set the presenter and a non-null station; the string
        // payload is not read.
        if ((null != presenter) && (null != station))
        {
            presenter.loadOrderBusInfo(station, getIntent().getStringExtra("shift"));
        }
    }

    @Override
    protected Class<OrderBusInfoDelegate> getDelegateClass() {
        return OrderBusInfoDelegate.class;
    }

    @Subscribe(code = 6L, thread = EventThread.MAIN_THREAD)
    public void switchFragment(String fragmentType)
    {
        // Null or empty types are ignored, and any type other than state_list or state_submit does
        // nothing.
        if (TextUtils.isEmpty(fragmentType)) {
            return;
        }
        if (TextUtils.equals("state_list", fragmentType)) {
            // 列表
            if (toSubmit) {
                mViewDelegate.showSubmitFragment(station);
            }
            else {
                BusInfoStateListFragment listFragment = mViewDelegate.listFragment;
                // Picks the first checked station in the list fragment, copies the selected
                // station's line id onto it and shows the submit fragment for it; if none is
                // checked, null is passed.
                Iterator<Stations> iterator = listFragment.stations.iterator();
                Stations checkedStation = null;
                while (iterator.hasNext()) {
                    Stations item = iterator.next();
                    if (item.isChecked()) {
                        item.setLineId(listFragment.selectedStation.getLineId());
                        checkedStation = item;
                        break;
                    }
                }
                mViewDelegate.showSubmitFragment(checkedStation);
                // With submitMode set, onBackPressed posts state_submit to return to the list
                // instead of finishing.
                mViewDelegate.submitMode = true;
            }
        }
        else if (TextUtils.equals("state_submit", fragmentType)) {
            // 提交
            ((AppCompatActivity) mViewDelegate.activity).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.businfo_content_llt, mViewDelegate.listFragment).commit();
            mViewDelegate.submitMode = false;
        }
    }

    @Subscribe(code = 13L, thread = EventThread.MAIN_THREAD)
    public void getLineInfo(OrderBusInfoBean orderBusInfoBean) {
        if (orderBusInfoBean != null) {
            // A missing or empty station list changes nothing; otherwise the first returned
            // station becomes the delegate's next station.
            if (orderBusInfoBean.getStations() != null && orderBusInfoBean.getStations().size() > 0) {
                mViewDelegate.nextStation = orderBusInfoBean.getStations().get(0);
                // Only when submitting directly is the intent station looked up by id. For
                // example, id 7 among returned ids 3, 7 and 9 matches the second entry and the
                // loop stops. The station then gets the response date and is re-posted as code 14,
                // and a code-6 state_list event opens the submit fragment.
                if (station != null && toSubmit) {
                    List<Stations> busInfoList = orderBusInfoBean.getStations();
                    for (int i = 0; i < busInfoList.size(); i++) {
                        if ((station.getId() == busInfoList.get(i).getId())) {
                            station.setDate(orderBusInfoBean.getDate());
                            RxBus.getInstance().post(14L, station);
                            RxBus.getInstance().post(6L, "state_list");
                            break;
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().destroy(this);
    }

    @Override
    public void onBackPressed() {
        if (mViewDelegate.submitMode) {
            RxBus.getInstance().post(6L, "state_submit");
        } else {
            mViewDelegate.activity.finish();
        }
    }
}
