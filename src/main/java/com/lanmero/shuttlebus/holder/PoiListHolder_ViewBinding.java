/*
 * Connects a PoiListHolder to its two text views, found by id in source. unbind nulls them again
 * and may be called only once.
 */
package com.lanmero.shuttlebus.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class PoiListHolder_ViewBinding implements Unbinder {
  private PoiListHolder target;

  @UiThread
  public PoiListHolder_ViewBinding(PoiListHolder target, View source) {
    this.target = target;

    // The address is looked up before the name. The lookups are independent, so their order does
    // not matter, but a missing id aborts the ones after it.
    target.mPoiAddr = Utils.findRequiredViewAsType(source, R.id.poi_addr_tv, "field 'mPoiAddr'", TextView.class);
    target.mPoiName = Utils.findRequiredViewAsType(source, R.id.poi_name_tv, "field 'mPoiName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PoiListHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any repeated unbind fails at the check above.
    this.target = null;

    target.mPoiAddr = null;
    target.mPoiName = null;
  }
}
