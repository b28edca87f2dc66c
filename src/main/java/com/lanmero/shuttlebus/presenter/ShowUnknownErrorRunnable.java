/*
 * Runnable that, when run, shows the host_unknown_exception string as a toast, the same message
 * the presenters show on network errors.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.ToastHandler;

public final class ShowUnknownErrorRunnable implements Runnable {

    final ModifyPwdPresenter presenter;

    public ShowUnknownErrorRunnable(ModifyPwdPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() {
        ToastHandler.showResMessage(R.string.host_unknown_exception);
    }
}
