/*
 * Hosts the ticket detail screen, with getDelegateClass telling the base activity which delegate
 * type to use. onCreate makes the status bar transparent and pads the title. It then links the
 * presenter and callback in both directions and starts a loader built from the presenter's fields.
 * setPresenter runs before load, so the callback already holds its presenter once loading begins.
 */
package com.lanmero.shuttlebus.ui;

import android.os.Bundle;

import com.lanmero.mvvm.presenter.BaseMvpActivity;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.delegate.TicketDetailDelegate;
import com.lanmero.shuttlebus.presenter.TicketDetailPresenter;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.lanmero.shuttlebus.net.callback.TicketDetailCallBack;
import com.lanmero.shuttlebus.net.loader.TicketDetailLoader;

public class TicketDetailActivity extends BaseMvpActivity<TicketDetailDelegate> {
    private TicketDetailPresenter presenter;
    private TicketDetailCallBack callback;

    @Override
    protected Class<TicketDetailDelegate> getDelegateClass() {
        return TicketDetailDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title is padded only when the call reports that the status bar was made transparent.
        if (ScreenUtils.setStatusBarTransparent(this.getWindow())) {
            ViewUtils.applyStatusBarPadding(findViewById(R.id.custom_title_ctv));
        }

        callback = new TicketDetailCallBack();
        presenter = new TicketDetailPresenter(this, mViewDelegate, callback, this);
        // Presenter and callback reference each other, and this must happen before load is called
        // below.
        callback.setPresenter(presenter);
        // Create the loader on the presenter and start loading the ticket detail
        presenter.ticketLoader = new TicketDetailLoader<>(presenter.activity, presenter.callback, presenter.converter);
        presenter.ticketLoader.load(presenter.lifeCycle);
    }
}
