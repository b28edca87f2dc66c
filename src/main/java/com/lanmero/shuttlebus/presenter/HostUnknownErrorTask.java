/*
 * Runnable that shows the unknown-host error message as a toast when run.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.ToastHandler;

/**
 * 无法访问主机错误
 */
public final class HostUnknownErrorTask implements Runnable {
    final ForgetPwdPresenter presenter;

    public HostUnknownErrorTask(ForgetPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        ToastHandler.showResMessage(R.string.host_unknown_exception);
    }
}
