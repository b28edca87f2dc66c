/*
 * Handles the reply to a reservation submit for a BusInfoStateSubmitFragment. A reply with data is
 * stored in AppState and a success notice is shown. Clicking that notice either leaves navigation
 * to the fragment's openRidePage or finishes the activity. Business errors pass the result code to
 * showSubmitFailure, and network failures call showUnknownError. With no fragment set, every reply
 * is dropped.
 */
package com.lanmero.shuttlebus.net.callback;

import android.view.View;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.fragment.BusInfoStateSubmitFragment;
import com.lanmero.shuttlebus.net.response.QueryReserveReserveResponse;
import com.lanmero.shuttlebus.session.AppState;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 订单产生 callback
 */
public class QueryReserveReserveCallBack implements INetCallBack<QueryReserveReserveResponse> {

    private BusInfoStateSubmitFragment mFragment;

    public void setFragment(BusInfoStateSubmitFragment fragment) {
        mFragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onFinished(boolean isSuccess) {

    }

    @Override
    public void onNetSuccess(QueryReserveReserveResponse response) {
        if (mFragment != null) {
            // The submit button is enabled again for any successful reply, before the payload is
            // checked, so the user can press it again even after an empty reply.
            mFragment.mSubmitBtn.setEnabled(true);
            if (response != null && response.getData() != null) {
                AppState.setReserveData(response.getData());
                DialogUtils.showNotice(mFragment.activity, R.string.state_submit_success, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // If the fragment opens the ride page itself, the activity is not
                        // finished here; otherwise it is closed.
                        if (mFragment.openRidePage()) {
                            return;
                        }
                        mFragment.activity.finish();
                    }
                });
            } else {
                // A null reply or null payload only shows a toast and stores nothing in AppState.
                ToastHandler.showMessage("预约信息为空");
            }
        }
    }

    @Override
    public void onSuccessError(String resultCode, String resultMessage) {
        if (mFragment != null) {
            mFragment.showSubmitFailure(resultCode);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (mFragment != null) {
            e.getMessage();
            mFragment.showUnknownError();
        }
    }
}
