/*
 * Connects a BusInfoStateHolder to its row views. The constructor looks up each view by id in
 * source, casts it and stores it in the holder's public fields. It also routes the radio button's
 * check changes to the holder's onCheckedChanged. unbind undoes both steps: it clears every field
 * and detaches the listener. A second unbind call fails.
 */
package com.lanmero.shuttlebus.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class BusInfoStateHolder_ViewBinding implements Unbinder {
  private BusInfoStateHolder target;

  /**
   * Keeps the radio button after binding, so unbind can still remove its listener after target's
   * fields are nulled.
   */
  private View stateCheckedView;

  @UiThread
  public BusInfoStateHolder_ViewBinding(final BusInfoStateHolder target, View source) {
    this.target = target;

    View view;
    // Each findRequired lookup fails with an exception naming the quoted field if the id is absent
    // from source, so a layout mismatch shows up at bind time.
    target.mWorkTime = Utils.findRequiredViewAsType(source, R.id.businfo_list_work_tv, "field 'mWorkTime'", TextView.class);
    target.mOffWorkTime = Utils.findRequiredViewAsType(source, R.id.businfo_list_offwork_tv, "field 'mOffWorkTime'", TextView.class);
    target.mCenterParent = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_rlt, "field 'mCenterParent'", RelativeLayout.class);
    target.mCenterCircle = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_circle_iv, "field 'mCenterCircle'", ImageView.class);
    target.mCenterDot = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_dot_iv, "field 'mCenterDot'", ImageView.class);
    target.mCenterNumber = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_number_tv, "field 'mCenterNumber'", TextView.class);
    target.mStateName = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_name_tv, "field 'mStateName'", TextView.class);
    // Fetched first as a plain View because the same view serves both the field and the listener.
    // It is then cast to RadioButton for the field.
    view = Utils.findRequiredView(source, R.id.businfo_list_state_check_rbt, "field 'mStateChecked' and method 'onCheckedChanged'");
    target.mStateChecked = Utils.castView(view, R.id.businfo_list_state_check_rbt, "field 'mStateChecked'", RadioButton.class);
    stateCheckedView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Forwards each check change to the holder. This listener captures the final constructor
        // parameter rather than this.target, so it keeps working until unbind removes it.
        target.onCheckedChanged(button, checked);
      }
    });
    // These two fields are typed as View, so no cast is needed.
    target.mTopLine = Utils.findRequiredView(source, R.id.businfo_list_topcover_rlt, "field 'mTopLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.businfo_list_bottomcover_rlt, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BusInfoStateHolder target = this.target;
    // unbind may run only once; a second call finds target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that this binding no longer refers to the holder, even while
    // its views are being released.
    this.target = null;

    target.mWorkTime = null;
    target.mOffWorkTime = null;
    target.mCenterParent = null;
    target.mCenterCircle = null;
    target.mCenterDot = null;
    target.mCenterNumber = null;
    target.mStateName = null;
    target.mStateChecked = null;
    target.mTopLine = null;
    target.mBottomLine = null;

    ((CompoundButton) stateCheckedView).setOnCheckedChangeListener(null);
    // The listener was detached just above, so the radio button no longer calls into the holder.
    stateCheckedView = null;
  }
}
