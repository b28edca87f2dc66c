/*
 * Binds TicketFragment's view fields to views found by id in the inflated source and routes clicks
 * on four views to target.onClick; unbind reverses both. Each lookup is required, so a missing id
 * or a view of the wrong type throws an error quoting the field or method description. The four
 * clickable views are kept in fields so that unbind can detach their listeners.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class TicketFragment_ViewBinding implements Unbinder {
  private TicketFragment target;

  private View createTicketView;

  private View upArrowView;

  private View personalCenterView;

  private View personalMessageView;

  @UiThread
  public TicketFragment_ViewBinding(final TicketFragment target, View source) {
    this.target = target;

    // Reused for each view that needs both a field cast and a listener, or a listener only.
    View view;
    target.mNotice = Utils.findRequiredViewAsType(source, R.id.bottom_notice_tv, "field 'mNotice'", TextView.class);
    target.mTicketPartLLT = Utils.findRequiredViewAsType(source, R.id.ticket_part_llt, "field 'mTicketPartLLT'", LinearLayout.class);
    target.mTicketPartBgLLT = Utils.findRequiredViewAsType(source, R.id.ticket_part_bg_llt, "field 'mTicketPartBgLLT'", LinearLayout.class);
    target.mTicketShowTv = Utils.findRequiredViewAsType(source, R.id.ticket_show_ticket, "field 'mTicketShowTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.create_ticket_iv, "field 'mCreateTicketIv' and method 'onClick'");
    target.mCreateTicketIv = Utils.castView(view, R.id.create_ticket_iv, "field 'mCreateTicketIv'", ImageView.class);
    createTicketView = view;
    // DebouncingOnClickListener drops clicks that follow another too closely, before ClickGuard in
    // onClick does its own check.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.up_arrow_iv, "field 'mArrowIv' and method 'onClick'");
    target.mArrowIv = Utils.castView(view, R.id.up_arrow_iv, "field 'mArrowIv'", ImageView.class);
    upArrowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The dot is bound as a field only and gets no listener.
    target.mBottomPersonalDot = Utils.findRequiredViewAsType(source, R.id.bottom_personal_dot_iv, "field 'mBottomPersonalDot'", ImageView.class);
    // The personal-centre and message views have listeners but no field in the fragment.
    view = Utils.findRequiredView(source, R.id.bottom_personal_center_iv, "method 'onClick'");
    personalCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.bottom_personal_message_iv, "method 'onClick'");
    personalMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TicketFragment target = this.target;
    // Clearing target first makes a second unbind call throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbinding these fields are null, so fragment code that touches them then would throw a
    // NullPointerException.
    target.mNotice = null;
    target.mTicketPartLLT = null;
    target.mTicketPartBgLLT = null;
    target.mTicketShowTv = null;
    target.mCreateTicketIv = null;
    target.mArrowIv = null;
    target.mBottomPersonalDot = null;

    // Removing the listeners stops the views from calling back into the fragment.
    createTicketView.setOnClickListener(null);
    createTicketView = null;
    upArrowView.setOnClickListener(null);
    upArrowView = null;
    personalCenterView.setOnClickListener(null);
    personalCenterView = null;
    personalMessageView.setOnClickListener(null);
    personalMessageView = null;
  }
}
