/*
 * Connects a LineDetailHolder to its row views. The constructor looks up eleven views by id in
 * source and stores them in the holder's public fields. No listener is installed. unbind only
 * nulls those fields. It is the only teardown and fails if called twice.
 */
package com.lanmero.shuttlebus.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class LineDetailHolder_ViewBinding implements Unbinder {
  private LineDetailHolder target;

  @UiThread
  public LineDetailHolder_ViewBinding(LineDetailHolder target, View source) {
    this.target = target;

    // Any missing id throws during construction, with the quoted field name in the message.
    // Binding is therefore all or nothing for the ids checked before the failure.
    target.mWorkTime = Utils.findRequiredViewAsType(source, R.id.businfo_list_work_tv, "field 'mWorkTime'", TextView.class);
    target.mOffWorkTime = Utils.findRequiredViewAsType(source, R.id.businfo_list_offwork_tv, "field 'mOffWorkTime'", TextView.class);
    target.mCenterParent = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_rlt, "field 'mCenterParent'", RelativeLayout.class);
    target.mCenterCircle = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_circle_iv, "field 'mCenterCircle'", ImageView.class);
    target.mCenterDot = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_dot_iv, "field 'mCenterDot'", ImageView.class);
    target.mCenterNumber = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_number_tv, "field 'mCenterNumber'", TextView.class);
    target.mStateName = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_name_tv, "field 'mStateName'", TextView.class);
    // Looked up directly as a RadioButton because no check listener is attached here. That also
    // leaves unbind with no listener to detach.
    target.mStateChecked = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_check_rbt, "field 'mStateChecked'", RadioButton.class);
    target.mBusStatus = Utils.findRequiredViewAsType(source, R.id.businfo_list_state_status_tv, "field 'mBusStatus'", TextView.class);
    // The two cover views are typed as plain View, so they need no cast.
    target.mTopLine = Utils.findRequiredView(source, R.id.businfo_list_topcover_rlt, "field 'mTopLine'");
    target.mBottomLine = Utils.findRequiredView(source, R.id.businfo_list_bottomcover_rlt, "field 'mBottomLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LineDetailHolder target = this.target;
    // Reading this.target into a local first lets the check and the clearing below act on the same
    // value.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkTime = null;
    target.mOffWorkTime = null;
    target.mCenterParent = null;
    target.mCenterCircle = null;
    target.mCenterDot = null;
    target.mCenterNumber = null;
    target.mStateName = null;
    target.mStateChecked = null;
    target.mBusStatus = null;
    target.mTopLine = null;
    target.mBottomLine = null;
  }
}
