/*
 * Binds the views of a BottomDialogFragment layout to its fields, sends clicks on three text views
 * to the fragment's onClick, and undoes all of this in unbind. The constructor looks up each view
 * in the given source view. It casts the clickable views to TextView and keeps its own reference
 * to each one, so unbind can later detach their listeners. The two line views are bound as plain
 * View fields and get no click handling.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class BottomDialogFragment_ViewBinding implements Unbinder {
  private BottomDialogFragment target;

  private View mapBaiduView;

  private View mapGaodeView;

  private View mapCancelView;

  @UiThread
  public BottomDialogFragment_ViewBinding(final BottomDialogFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an exception naming the field and method if the id is not in source,
    // so a layout that lacks one of these ids fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.map_baidu_tv, "field 'mBaiduTV' and method 'onClick'");
    target.mBaiduTV = Utils.castView(view, R.id.map_baidu_tv, "field 'mBaiduTV'", TextView.class);
    mapBaiduView = view;
    // Each clickable view gets a debouncing listener, so rapid repeated taps are filtered before
    // they reach target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mBaiduLine = Utils.findRequiredView(source, R.id.map_baidu_line, "field 'mBaiduLine'");
    view = Utils.findRequiredView(source, R.id.map_gaode_tv, "field 'mGaodeTV' and method 'onClick'");
    target.mGaodeTV = Utils.castView(view, R.id.map_gaode_tv, "field 'mGaodeTV'", TextView.class);
    mapGaodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mGaodeLine = Utils.findRequiredView(source, R.id.map_gaode_line, "field 'mGaodeLine'");
    view = Utils.findRequiredView(source, R.id.map_cancel_tv, "field 'mCancel' and method 'onClick'");
    target.mCancel = Utils.castView(view, R.id.map_cancel_tv, "field 'mCancel'", TextView.class);
    mapCancelView = view;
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
    BottomDialogFragment target = this.target;
    // A second unbind call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBaiduTV = null;
    target.mBaiduLine = null;
    target.mGaodeTV = null;
    target.mGaodeLine = null;
    target.mCancel = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks into the fragment.
    mapBaiduView.setOnClickListener(null);
    mapBaiduView = null;
    mapGaodeView.setOnClickListener(null);
    mapGaodeView = null;
    mapCancelView.setOnClickListener(null);
    mapCancelView = null;
  }
}
