package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.contract.VerifyCodeContract;
import com.lanmero.shuttlebus.net.response.VerifyCodeResponse;

/**
 * Verify code callback
 */

public class VerifyCodeCallBack implements INetCallBack<VerifyCodeResponse> {

    private VerifyCodeContract.VerifyCodePresenter mPresenter;

    public void setPresenter(VerifyCodeContract.VerifyCodePresenter presenter) {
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
            // Any success means the code was sent; the response contents are not inspected.
            mPresenter.onCodeSent();
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mPresenter != null) {
            // Business errors and network failures both report the code as not sent.
            mPresenter.onCodeSendError();
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mPresenter != null) {
            mPresenter.onCodeSendError();
        }
    }
}
