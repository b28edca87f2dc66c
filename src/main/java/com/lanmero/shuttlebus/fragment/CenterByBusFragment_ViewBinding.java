/*
 * Binds CenterByBusFragment's four image buttons to its fields and to its onClick through one
 * shared debouncing listener, which onClick tells apart by view id. unbind clears the fields,
 * detaches the listener from all four views and may run only once.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class CenterByBusFragment_ViewBinding implements Unbinder {
  private CenterByBusFragment target;

  private View busView;
  private View askView;
  private View locateView;
  private View leadView;

  @UiThread
  public CenterByBusFragment_ViewBinding(final CenterByBusFragment target, View source) {
    this.target = target;

    View view;
    // One instance serves all four views. Because onClick switches on v.getId(), sharing loses
    // nothing, and a burst of taps on different buttons within one frame still reaches onClick
    // only once.
    DebouncingOnClickListener listener = new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    };
    view = Utils.findRequiredView(source, R.id.center_control_bus, "field 'mControlBus' and method 'onClick'");
    target.mControlBus = Utils.castView(view, R.id.center_control_bus, "field 'mControlBus'", ImageView.class);
    busView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.center_control_ask, "field 'mControlAsk' and method 'onClick'");
    target.mControlAsk = Utils.castView(view, R.id.center_control_ask, "field 'mControlAsk'", ImageView.class);
    askView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.center_control_locate, "field 'mControlLocate' and method 'onClick'");
    target.mControlLocate = Utils.castView(view, R.id.center_control_locate, "field 'mControlLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(listener);
    view = Utils.findRequiredView(source, R.id.center_lead_sys, "field 'mLeadSys' and method 'onClick'");
    target.mLeadSys = Utils.castView(view, R.id.center_lead_sys, "field 'mLeadSys'", ImageView.class);
    leadView = view;
    view.setOnClickListener(listener);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterByBusFragment target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlBus = null;
    target.mControlAsk = null;
    target.mControlLocate = null;
    target.mLeadSys = null;

    // The views are read from this class, not from the fragment, whose fields were just set to
    // null.
    busView.setOnClickListener(null);
    busView = null;
    askView.setOnClickListener(null);
    askView = null;
    locateView.setOnClickListener(null);
    locateView = null;
    leadView.setOnClickListener(null);
    leadView = null;
  }
}
