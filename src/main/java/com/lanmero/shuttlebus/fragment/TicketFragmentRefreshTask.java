/*
 * Runnable that closes the loading dialog and redraws the panel through showState, using whatever
 * state value the fragment holds at the moment it runs.
 */
package com.lanmero.shuttlebus.fragment;

import com.lanmero.shuttlebus.util.DialogUtils;

/**
 * 关闭加载框并刷新票状态
 */
public final class TicketFragmentRefreshTask implements Runnable {

    public TicketFragmentRefreshTask(TicketFragment fragment) {
        this.fragment = fragment;
    }

    final TicketFragment fragment;

    @Override
    public void run() {
        DialogUtils.dismissLoading(fragment.activity);
        fragment.showState(fragment.state);
    }
}
