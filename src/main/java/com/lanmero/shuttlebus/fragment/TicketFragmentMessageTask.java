/*
 * Runnable that closes the loading dialog on the fragment's activity and toasts the message given
 * to the constructor, without touching the fragment's state or views.
 */
package com.lanmero.shuttlebus.fragment;

import com.lanmero.shuttlebus.util.DialogUtils;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 关闭加载框并提示消息
 */
public final class TicketFragmentMessageTask implements Runnable {

    public TicketFragmentMessageTask(TicketFragment fragment, String message) {
        this.fragment = fragment;
        this.message = message;
    }

    final TicketFragment fragment;
    final String message;

    @Override
    public void run() {
        DialogUtils.dismissLoading(fragment.activity);
        ToastHandler.showMessage(message);
    }
}
