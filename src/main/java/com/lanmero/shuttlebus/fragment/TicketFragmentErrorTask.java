/*
 * Runnable that closes the loading dialog on the fragment's activity and shows the fixed
 * unknown-host error toast, leaving the ticket state unchanged.
 */
package com.lanmero.shuttlebus.fragment;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 请求异常
 */
public final class TicketFragmentErrorTask implements Runnable {

    public TicketFragmentErrorTask(TicketFragment fragment) {
        this.fragment = fragment;
    }

    final TicketFragment fragment;

    @Override
    public void run() {
        DialogUtils.dismissLoading(fragment.activity);
        ToastHandler.showResMessage(R.string.host_unknown_exception);
    }
}
