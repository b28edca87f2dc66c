/*
 * Connects a SimpleListHolder to its three text views. The constructor finds each view by id in
 * source and writes it into the holder's package-private fields. unbind nulls the same fields, so
 * bindItem must not be called after unbinding. unbind itself can run only once.
 */
package com.lanmero.shuttlebus.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class SimpleListHolder_ViewBinding implements Unbinder {
  private SimpleListHolder target;

  @UiThread
  public SimpleListHolder_ViewBinding(SimpleListHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not a TextView, so a layout without
    // tv_order, tv_date or tv_content fails here.
    target.tv_order = Utils.findRequiredViewAsType(source, R.id.tv_order, "field 'tv_order'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tv_date'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SimpleListHolder target = this.target;
    // A repeated unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, any call to bindItem would throw a NullPointerException on these fields.
    target.tv_order = null;
    target.tv_date = null;
    target.tv_content = null;
  }
}
