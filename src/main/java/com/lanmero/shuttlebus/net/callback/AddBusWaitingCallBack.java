/*
 * Routes the outcome of a bus-waiting submission to a BusInfoStateSubmitFragment. Success
 * re-enables the submit button and shows a notice whose listener is built from the fragment. A
 * business error passes its code to the fragment, and a thrown error shows a generic failure. With
 * no fragment set, every outcome is ignored.
 */
package com.lanmero.shuttlebus.net.callback;

import com.lanmero.net.callback.INetCallBack;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.fragment.BusInfoStateSubmitFragment;
import com.lanmero.shuttlebus.net.response.AddBusWaitingResponse;
import com.lanmero.shuttlebus.util.DialogUtils;

public class AddBusWaitingCallBack implements INetCallBack<AddBusWaitingResponse> {
  private BusInfoStateSubmitFragment mFragment;

  @Override
  public void onStart() {

  }

  @Override
  public void onFinished(boolean success) {

  }

  @Override
  public void onNetSuccess(AddBusWaitingResponse response) {
    if (mFragment != null) {
      // Re-enabled before the notice opens, so the button is usable again if the notice does not
      // end the screen.
      mFragment.mSubmitBtn.setEnabled(true);
      DialogUtils.showNotice(mFragment.activity, R.string.state_houbu_success, new BusInfoStateSubmitFragment.FinishActivityListener(mFragment));
    }
  }

  @Override
  public void onSuccessError(String code, String msg) {
    if (mFragment != null) {
      mFragment.showSubmitFailure(code);
    }
  }

  @Override
  public void onError(Throwable throwable) {
    if (mFragment != null) {
      // The message is read but not used; the fragment shows the same generic error for any
      // throwable.
      throwable.getMessage();
      mFragment.showUnknownError();
    }
  }

  public void setFragment(BusInfoStateSubmitFragment fragment) {
    mFragment = fragment;
  }
}
