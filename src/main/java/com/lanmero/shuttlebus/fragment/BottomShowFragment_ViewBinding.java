/*
 * Connects BottomShowFragment's annotated fields to views in its layout and sends clicks on four
 * views to the fragment's single onClick, which switches on the view id. Six views are assigned to
 * fields. The distance button is both a field and a click source, while the center, message and
 * order views are only click sources and are kept here so unbind can detach their listeners.
 * unbind clears the fields and listeners and may be called only once.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class BottomShowFragment_ViewBinding implements Unbinder {
  private BottomShowFragment target;

  private View locateDistanceView;

  private View personalCenterView;

  private View personalMessageView;

  private View personalOrderView;

  @UiThread
  public BottomShowFragment_ViewBinding(final BottomShowFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType looks up the id and casts to the given class in one step, and fails
    // with the quoted field name if the view is missing or of another type.
    target.mLineNumber = Utils.findRequiredViewAsType(source, R.id.bottom_line_number_tv, "field 'mLineNumber'", TextView.class);
    target.mLineStateNumber = Utils.findRequiredViewAsType(source, R.id.bottom_line_state_number_tv, "field 'mLineStateNumber'", TextView.class);
    target.mLineTime = Utils.findRequiredViewAsType(source, R.id.bottom_line_time_tv, "field 'mLineTime'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bottom_locate_distance_btn, "field 'mLocatesDistance' and method 'onClick'");
    target.mLocatesDistance = Utils.castView(view, R.id.bottom_locate_distance_btn, "field 'mLocatesDistance'", Button.class);
    locateDistanceView = view;
    // All four listeners call the same target.onClick, so the fragment tells the buttons apart by
    // view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mLocateAddr = Utils.findRequiredViewAsType(source, R.id.bottom_locate_addr_tv, "field 'mLocateAddr'", TextView.class);
    target.mBottomPersonalDot = Utils.findRequiredViewAsType(source, R.id.bottom_personal_dot_iv, "field 'mBottomPersonalDot'", ImageView.class);
    // These three views have no field on the fragment; the reference stored here is the only one,
    // kept for unbind.
    view = Utils.findRequiredView(source, R.id.bottom_personal_center_iv, "method 'onClick'");
    personalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_personal_message_iv, "method 'onClick'");
    personalMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_personal_order_btn, "method 'onClick'");
    personalOrderView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomShowFragment target = this.target;
    // target is set to null first, so a repeated call reaches this check and throws instead of
    // touching cleared state.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLineNumber = null;
    target.mLineStateNumber = null;
    target.mLineTime = null;
    target.mLocatesDistance = null;
    target.mLocateAddr = null;
    target.mBottomPersonalDot = null;

    // Detaching the listeners drops the anonymous classes, each of which holds the fragment
    // through the captured final target.
    locateDistanceView.setOnClickListener(null);
    locateDistanceView = null;
    personalCenterView.setOnClickListener(null);
    personalCenterView = null;
    personalMessageView.setOnClickListener(null);
    personalMessageView = null;
    personalOrderView.setOnClickListener(null);
    personalOrderView = null;
  }
}
