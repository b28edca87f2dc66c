/*
 * Holds the collaborators for a ticket-detail request and delivers its outcomes to the screen.
 * Each of the three callbacks wraps its work in a Runnable passed to activity.runOnUiThread, so
 * callers may invoke them from any thread; a loaded response goes to view.showTicketDetail and
 * both error kinds become toasts.
 */
package com.lanmero.shuttlebus.presenter;

import android.app.Activity;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.rx.lifecycle.ILifeCycle;
import com.lanmero.shuttlebus.contract.TicketDetailContract;
import com.lanmero.shuttlebus.net.converter.TicketDetailConverter;
import com.lanmero.shuttlebus.net.loader.TicketDetailLoader;
import com.lanmero.shuttlebus.net.response.TicketDetailResponse;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 查看票详情接口逻辑
 *
 */

public final class TicketDetailPresenter implements TicketDetailContract.TicketDetailPresenter {

    public INetCallBack<TicketDetailResponse> callback = null;
    public TicketDetailConverter converter;
    private TicketDetailContract.TicketDetailView view;
    public Activity activity;
    public TicketDetailLoader<TicketDetailResponse> ticketLoader;
    public ILifeCycle lifeCycle;


    public TicketDetailPresenter(Activity activity,
                                 TicketDetailContract.TicketDetailView view, INetCallBack<TicketDetailResponse> callback,
                                 ILifeCycle lifeCycle) {
        this.activity = activity;
        this.view = view;
        this.callback = callback;
        this.lifeCycle = lifeCycle;
        // One converter per presenter, created here.
        this.converter = new TicketDetailConverter();
    }

    /**
     * No request is made here: response is handed to the view as given.
     */
    @Override
    public void onTicketDetailLoaded(final TicketDetailResponse response) {

        // runOnUiThread runs the Runnable at once when already on the UI thread and posts it
        // otherwise; response is final so the anonymous class can capture it.
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                view.showTicketDetail(response);
            }
        });
    }

    /**
     * onTicketDetailError and onTicketDetailNetworkError both only toast msg, on the UI thread.
     */
    @Override
    public void onTicketDetailError(final String msg) {

        this.activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                ToastHandler.showMessage(msg);
            }
        });
    }

    @Override
    public void onTicketDetailNetworkError(final String msg) {

        this.activity.runOnUiThread(new Runnable() {

            @Override
            public final void run() {
                ToastHandler.showMessage(msg);
            }
        });
    }

}
