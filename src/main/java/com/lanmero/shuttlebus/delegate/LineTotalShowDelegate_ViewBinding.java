/*
 * Binds LineTotalShowDelegate's title view and map view from the inflated layout, and clears them
 * again on unbind.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class LineTotalShowDelegate_ViewBinding implements Unbinder {
  private LineTotalShowDelegate target;

  @UiThread
  public LineTotalShowDelegate_ViewBinding(LineTotalShowDelegate target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type.
    target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LineTotalShowDelegate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because target is nulled before the fields are cleared, a second unbind throws instead of
    // running twice.
    this.target = null;

    target.mCustomTitleView = null;
    target.mMapView = null;
  }
}
