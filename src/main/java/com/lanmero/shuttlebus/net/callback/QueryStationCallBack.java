/*
 * Handles the station-query reply. Data that is present is posted on RxBus key 9. A presenter that
 * is set gets a result, business-error or failure runnable on its activity's UI thread.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.net.response.QueryStationResponse;
import com.lanmero.shuttlebus.presenter.QueryStationPresenter;
import com.lanmero.shuttlebus.presenter.ShowStationError;
import com.lanmero.shuttlebus.presenter.ShowStationFailure;
import com.lanmero.shuttlebus.presenter.ShowStationResult;

/**
 * 查询站点信息回调
 */

public class QueryStationCallBack implements INetCallBack<QueryStationResponse> {
    private QueryStationPresenter mPresenter;

    public void setPresenter(QueryStationPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean success) {

    }

    @Override
    public void onNetSuccess(QueryStationResponse response) {
        // The RxBus post does not depend on a presenter. The presenter still receives the response
        // when the response or its data is null.
        if(response!=null&&response.getData()!=null){
            RxBus.getInstance().post(9L, response.getData());
        }
        if (mPresenter != null) {
            mPresenter.activity.runOnUiThread(new ShowStationResult(mPresenter, response));
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        // Only resultMessage reaches the error runnable; the result code is not passed on.
        if (mPresenter != null) {
            mPresenter.activity.runOnUiThread(new ShowStationError(mPresenter, resultMessage));
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            // The exception message, which may be null, goes to ShowStationFailure.
            String message = e.getMessage();
            mPresenter.activity.runOnUiThread(new ShowStationFailure(mPresenter, message));
        }
    }
}
