/*
 * Connects a CenterShowFragment to its inflated layout. The constructor finds four required
 * ImageViews by id and stores them in the fragment's fields. It puts click listeners on three of
 * them that forward to target.onClick. unbind nulls those fields and removes the listeners, and it
 * can succeed only once per binding.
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

public class CenterShowFragment_ViewBinding implements Unbinder {
  private CenterShowFragment target;

  /**
   * Kept only so unbind can detach the listeners; mLeadSys gets no listener and so has no such
   * field.
   */
  private View busView;
  private View askView;
  private View locateView;

  @UiThread
  public CenterShowFragment_ViewBinding(final CenterShowFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent, and the description string names the field and method
    // in that error.
    view = Utils.findRequiredView(source, R.id.center_control_bus, "field 'mControlBus' and method 'onClick'");
    target.mControlBus = Utils.castView(view, R.id.center_control_bus, "field 'mControlBus'", ImageView.class);
    busView = view;
    // DebouncingOnClickListener ignores clicks that follow a handled one too quickly, so a fast
    // double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_control_ask, "field 'mControlAsk' and method 'onClick'");
    target.mControlAsk = Utils.castView(view, R.id.center_control_ask, "field 'mControlAsk'", ImageView.class);
    askView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_control_locate, "field 'mControlLocate' and method 'onClick'");
    target.mControlLocate = Utils.castView(view, R.id.center_control_locate, "field 'mControlLocate'", ImageView.class);
    locateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No listener, because this id is not in the fragment's @OnClick list.
    target.mLeadSys = Utils.findRequiredViewAsType(source, R.id.center_lead_sys, "field 'mLeadSys'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CenterShowFragment target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mControlBus = null;
    target.mControlAsk = null;
    target.mControlLocate = null;
    target.mLeadSys = null;

    busView.setOnClickListener(null);
    busView = null;
    askView.setOnClickListener(null);
    askView = null;
    locateView.setOnClickListener(null);
    locateView = null;
  }
}
