/*
 * Forwards the ticket-detail reply to a TicketDetailPresenter. A success passes the whole
 * response, a business error passes its message, and a network failure passes the exception
 * message. All three do nothing until setPresenter supplies a non-null presenter. None of them
 * switch threads, so the presenter decides where the view is updated.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.TicketDetailContract;
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;

/**
 * 购票详情回调
 */

public class TicketDetailCallBack implements INetCallBack<TicketDetailResponse> {
    private TicketDetailContract.TicketDetailPresenter mPresenter;

    public void setPresenter(TicketDetailContract.TicketDetailPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(TicketDetailResponse response) {
        if (mPresenter != null) {
            // The response is passed on unchanged, with no check of its data.
            mPresenter.onTicketDetailLoaded(response);
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mPresenter != null) {
            // Business error messages go to onTicketDetailError rather than an error view.
            mPresenter.onTicketDetailError(resultMessage);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            // Network failures go to onTicketDetailNetworkError with the exception message, which may
            // be null.
            mPresenter.onTicketDetailNetworkError(e.getMessage());
        }
    }
}
