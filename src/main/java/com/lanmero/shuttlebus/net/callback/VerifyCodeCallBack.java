package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.TrackingContract;
import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

/**
 * Verify code callback
 */

public class VerifyCodeCallBack implements INetCallBack<VerifyCodeResponse> {

    private TrackingContract.TrackingPresenter mPresenter;

    public void setPresenter(TrackingContract.TrackingPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(VerifyCodeResponse response) {
        if (mPresenter != null) {
            // Any success starts tracking; the response contents are not inspected.
            mPresenter.startTracking();
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mPresenter != null) {
            // Business errors and network failures both stop tracking the same way.
            mPresenter.stopTracking();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            mPresenter.stopTracking();
        }
    }
}
