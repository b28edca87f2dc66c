/*
 * Handles the reply to the booking-info request for an OrderBusPresenter. On success it fills in
 * the station fields the reply lacks, then publishes the whole bean on RxBus key 13. On a business
 * error or a network failure it queues an error runnable from the presenter package on the
 * activity's UI thread. Each handler does nothing until setPresenter has supplied a non-null
 * presenter.
 */
package com.lanmero.shuttlebus.net.callback;

import android.text.TextUtils;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.bean.OrderBusInfoBean;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.presenter.OrderBusPresenter;
import com.lanmero.shuttlebus.presenter.ShowOrderBusError;
import com.lanmero.shuttlebus.presenter.ShowOrderBusFailure;

import java.util.List;

/**
 * 查询订票页面callback
 */
public class OrderBusInfoCallBack implements INetCallBack<OrderBusInfoBean> {

    private OrderBusPresenter mPresenter;

    public void setPresenter(OrderBusPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(OrderBusInfoBean data) {
        if (mPresenter != null) {
            // Stations get a 1-based index in list order, so the first is 1 and the third is 3.
            // Line id and direction come from the presenter's current station, which must be set
            // before this response arrives.
            List<Stations> stationList = data.getStations();
            //添加了索引和ID
            for (int i = 0; i < stationList.size(); i++) {
                Stations station = stationList.get(i);
                station.setIndex(i + 1);
                station.setLineId(mPresenter.station.getLineId());
                station.setToOrFro(mPresenter.station.getToOrFro());
                // A station's own date is kept; only a null date is filled from the response-level
                // date.
                if (station.getDate() == null) {
                    station.setDate(data.getDate());
                }
            }
            // Posted after the loop, so subscribers on key 13 receive stations that are already
            // indexed and tagged.
            RxBus.getInstance().post(13L, data);
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mPresenter != null) {
            // Result codes USER_1001 and USER_1002 end here without any error view; every other
            // code shows resultMessage.
            if (TextUtils.equals("USER_1001", resultCode) ||
                    TextUtils.equals("USER_1002", resultCode)) {
                return;
            }
            // The error view is not updated directly; ShowOrderBusError is handed to runOnUiThread
            // on the presenter's activity.
            mPresenter.activity.runOnUiThread(new ShowOrderBusError(mPresenter, resultMessage));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            e.getMessage();
            mPresenter.activity.runOnUiThread(new ShowOrderBusFailure(mPresenter));
        }
    }
}
