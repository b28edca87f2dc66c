/*
 * Binds BusInfoStateListFragment's RecyclerView field and forwards clicks on the confirm button to
 * the fragment's onClick. The button has no field, so its view is held here only for unbind, which
 * clears the field, detaches the listener and throws if called a second time.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class BusInfoStateListFragment_ViewBinding implements Unbinder {
  private BusInfoStateListFragment target;

  private View confirmView;

  @UiThread
  public BusInfoStateListFragment_ViewBinding(final BusInfoStateListFragment target, View source) {
    this.target = target;

    View view;
    target.mStateList = Utils.findRequiredViewAsType(source, R.id.businfo_list_rlv, "field 'mStateList'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.businfo_list_confirm_btn, "method 'onClick'");
    confirmView = view;
    // Taps in quick succession are filtered by the debouncing listener before they reach onClick
    // and its code 6 post.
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
    BusInfoStateListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mStateList = null;

    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
