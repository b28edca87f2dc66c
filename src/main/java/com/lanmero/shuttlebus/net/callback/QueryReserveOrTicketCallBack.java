/*
 * Handles the reservation-or-ticket query reply. A success stores the response's ReserveData in
 * AppState, then notifies whichever listeners are attached. A LoginPresenter gets the full
 * response on its activity's UI thread. An attached TicketFragment causes the current station to
 * be posted on RxBus key 18. With refreshReserve set, the data is also posted on key 20. Business
 * errors and network failures reach only the presenter, so they are dropped when none is set.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.bean.ReserveData;
import com.lanmero.shuttlebus.bean.Stations;
import com.lanmero.shuttlebus.fragment.TicketFragment;
import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;
import com.lanmero.shuttlebus.presenter.LoginPresenter;
import com.lanmero.shuttlebus.presenter.ShowReserveResult;
import com.lanmero.shuttlebus.session.AppState;

/**
 * 是否有票或者预约
 */
public class QueryReserveOrTicketCallBack implements INetCallBack<QueryReserveOrTicketResponse> {

    private TicketFragment mTicketFragment;

    private LoginPresenter mPresenter;

    /**
     * 是否需要传递新数据
     */
    private boolean refreshReserve;

    public void setPresenter(LoginPresenter presenter) {
        mPresenter = presenter;
    }

    public void setTicketFragment(TicketFragment ticketFragment) {
        mTicketFragment = ticketFragment;
    }

    public void setRefreshReserve(boolean refreshReserve) {
        this.refreshReserve = refreshReserve;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(QueryReserveOrTicketResponse response) {
        ReserveData data = response.getData();
        // This runs first, whether or not a presenter or fragment is attached, and even when
        // getData returns null.
        AppState.setReserveData(data);
        if (mPresenter != null) {
            mPresenter.activity.runOnUiThread(new ShowReserveResult(mPresenter, response));
        }
        if (null != mTicketFragment) {
            // The station posted comes from AppState, not from the response; with no current
            // station nothing is posted.
            Stations station = AppState.getCurrentStation();
            if (null != station) {
                RxBus.getInstance().post(18L, station);
            }
        }
        //需要时传递新的预约数据 (null when the booking has gone)
        if (refreshReserve) {
            RxBus.getInstance().post(20L, data);
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mPresenter != null) {
            mPresenter.onLoginResult(resultCode, resultMessage);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            e.getMessage();
            mPresenter.onLoginNetworkError();
        }
    }
}
