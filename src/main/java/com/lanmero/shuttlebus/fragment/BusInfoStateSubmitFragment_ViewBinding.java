/*
 * Wires a BusInfoStateSubmitFragment to its inflated layout: the constructor looks up each
 * required view by id, stores it in the fragment's fields, and gives the four clickable views a
 * listener that forwards to the fragment's single onClick, which tells them apart by id. It also
 * keeps its own references to those four views so that unbind can detach their listeners later.
 * The constructor must run before the fragment touches any bound field. unbind may run only once,
 * and afterwards the fields are null again.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

/**
 * Binds the submit form and sends the clicks of the single time, long-term time, date picker and
 * submit views to onClick.
 */
public class BusInfoStateSubmitFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, and that is how a second unbind is detected.
   */
  private BusInfoStateSubmitFragment target;

  /**
   * Kept only so that unbind can remove the click listeners; the fragment's own fields are cleared
   * there first.
   */
  private View singleTimeView;
  private View monthlyTimeView;
  private View submitView;
  private View monthlyChoiceView;

  @UiThread
  public BusInfoStateSubmitFragment_ViewBinding(final BusInfoStateSubmitFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException naming the field when the id is missing
    // from the layout, and castView does the same when the view has another type, so a layout
    // change fails here rather than later at a null field.
    target.mStateName = Utils.findRequiredViewAsType(source, R.id.businfo_request_state, "field 'mStateName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.businfo_single_time_tv, "field 'mSingleTime' and method 'onClick'");
    target.mSingleTime = Utils.castView(view, R.id.businfo_single_time_tv, "field 'mSingleTime'", TextView.class);
    singleTimeView = view;
    // ButterKnife's DebouncingOnClickListener drops a click that comes before the main thread has
    // moved on from the previous one, so a burst of taps within one frame reaches onClick only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.businfo_monthly_time_tv, "field 'mMonthlyTime' and method 'onClick'");
    target.mMonthlyTime = Utils.castView(view, R.id.businfo_monthly_time_tv, "field 'mMonthlyTime'", TextView.class);
    monthlyTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.businfo_monthly_time_iv, "field 'mMonthlyTimeChoice' and method 'onClick'");
    target.mMonthlyTimeChoice = Utils.castView(view, R.id.businfo_monthly_time_iv, "field 'mMonthlyTimeChoice'", ImageView.class);
    monthlyChoiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mSubmitTv, mSubmitNotice, mTimeLine and mMonthlyParent are display-only: they are bound
    // without a listener and need no stored view for unbind.
    target.mSubmitTv = Utils.findRequiredViewAsType(source, R.id.businfo_submit_tv, "field 'mSubmitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.businfo_submit_btn, "field 'mSubmitBtn' and method 'onClick'");
    target.mSubmitBtn = Utils.castView(view, R.id.businfo_submit_btn, "field 'mSubmitBtn'", Button.class);
    submitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mSubmitNotice = Utils.findRequiredViewAsType(source, R.id.businfo_submit_notice, "field 'mSubmitNotice'", TextView.class);
    // mTimeLine stays a plain View because no type is requested for it.
    target.mTimeLine = Utils.findRequiredView(source, R.id.businfo_time_line, "field 'mTimeLine'");
    target.mMonthlyParent = Utils.findRequiredViewAsType(source, R.id.businfo_monthly_parent_llt, "field 'mMonthlyParent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BusInfoStateSubmitFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateName = null;
    target.mSingleTime = null;
    target.mMonthlyTime = null;
    target.mMonthlyTimeChoice = null;
    target.mSubmitTv = null;
    target.mSubmitBtn = null;
    target.mSubmitNotice = null;
    target.mTimeLine = null;
    target.mMonthlyParent = null;

    // Listeners are removed after the fields are nulled; the views stored here still point at the
    // old layout, so this works even though the fragment no longer holds them.
    singleTimeView.setOnClickListener(null);
    singleTimeView = null;
    monthlyTimeView.setOnClickListener(null);
    monthlyTimeView = null;
    monthlyChoiceView.setOnClickListener(null);
    monthlyChoiceView = null;
    submitView.setOnClickListener(null);
    submitView = null;
  }
}
