/*
 * Publishes the remaining-seat count from a successful reply on RxBus key 7. It needs no setup and
 * ignores business errors and network failures.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.net.response.SurplusSeatingResponse;

/**
 * 剩余座位回调
 */

public class SurplusSeatingCallBack implements INetCallBack<SurplusSeatingResponse> {


    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(SurplusSeatingResponse response) {
        // A negative count is clamped to zero, so -3 is posted as 0 while 5 stays 5.
        int surplusSeat = response.getData() < 0 ? 0 : response.getData();
        RxBus.getInstance().post(7L, surplusSeat);
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
    }

    @Override
    public void onError(Throwable e) {
    }
}
