/*
 * Reacts to a ticket-making result for a TicketFragment passed in at construction. Success sets
 * the fragment's state to 3, posts a refresh to the UI thread, starts a new reservation/ticket
 * query and stores the returned ticket data in AppState. Business errors show the server's message
 * and thrown errors show a generic error, both on the UI thread.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.fragment.TicketFragment;
import com.lanmero.shuttlebus.fragment.TicketFragmentRefreshTask;
import com.lanmero.shuttlebus.fragment.TicketFragmentMessageTask;
import com.lanmero.shuttlebus.fragment.TicketFragmentErrorTask;
import com.lanmero.shuttlebus.net.converter.QueryReserveOrTicketConverter;
import com.lanmero.shuttlebus.net.loader.QueryReserveOrTicketLoader;
import com.lanmero.shuttlebus.net.response.MakeTicketResponse;
import com.lanmero.shuttlebus.session.AppState;

public class MakeTicketCallBack implements INetCallBack<MakeTicketResponse> {
  private TicketFragment ticketFragment;

  public MakeTicketCallBack(TicketFragment ticketFragment) {
    this.ticketFragment = ticketFragment;
  }

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(MakeTicketResponse response) {
    if (ticketFragment != null) {
      // Set before the refresh task is posted, so the refresh already sees the new state value.
      ticketFragment.state = 3;
      ticketFragment.getActivity().runOnUiThread(new TicketFragmentRefreshTask(ticketFragment));
      if (response != null) {
        QueryReserveOrTicketCallBack callBack = new QueryReserveOrTicketCallBack();
        callBack.setTicketFragment(ticketFragment);
        // Passes null as the lifecycle, unlike LoginCallBack, which passes its presenter's
        // lifecycle.
        new QueryReserveOrTicketLoader<>(ticketFragment.activity, callBack, new QueryReserveOrTicketConverter()).load(null);
        // Skipped with the reload when the response is null; the state change and refresh above
        // still happen.
        AppState.ticketData = response.getData();
      }
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (ticketFragment != null) {
      // The server's own message text is what the user sees.
      ticketFragment.activity.runOnUiThread(new TicketFragmentMessageTask(ticketFragment, msg));
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (ticketFragment != null) {
      throwable.getMessage();
      ticketFragment.activity.runOnUiThread(new TicketFragmentErrorTask(ticketFragment));
    }
  }
}
