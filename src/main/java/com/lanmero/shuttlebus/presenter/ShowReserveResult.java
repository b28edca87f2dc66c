/*
 * Runnable that dismisses the loading dialog on the login presenter's activity and, when a
 * response is present, hands it to the login view. A null response only closes the dialog.
 */
package com.lanmero.shuttlebus.presenter;

import com.lanmero.shuttlebus.net.response.QueryReserveOrTicketResponse;
import com.lanmero.shuttlebus.util.DialogUtils;

public final class ShowReserveResult implements Runnable {
    final QueryReserveOrTicketResponse response;
    final LoginPresenter presenter;

    public ShowReserveResult(LoginPresenter presenter, QueryReserveOrTicketResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public final void run() {
        DialogUtils.dismissLoading(presenter.activity);
        if (this.response != null) {
            presenter.view.showReserveOrTicket(this.response);
            return;
        }
    }
}
