/*
 * Wires the five views of BaseMapDelegate from the inflated source by id, and nulls them on
 * unbind.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.lanmero.shuttlebus.R;

public class BaseMapDelegate_ViewBinding implements Unbinder {
  private BaseMapDelegate target;

  @UiThread
  public BaseMapDelegate_ViewBinding(BaseMapDelegate target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when a view is missing or of another type, naming the field in
    // its message.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ui_top_container, "field 'mTopContainer'", RelativeLayout.class);
    target.mBottomContainer = Utils.findRequiredViewAsType(source, R.id.ui_bottom_container, "field 'mBottomContainer'", RelativeLayout.class);
    target.mCenterContainer = Utils.findRequiredViewAsType(source, R.id.ui_center_container, "field 'mCenterContainer'", RelativeLayout.class);
    target.mFlowContainer = Utils.findRequiredViewAsType(source, R.id.ui_bottom_flow_container, "field 'mFlowContainer'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMapDelegate target = this.target;
    // A second unbind throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind the delegate holds none of these views.
    target.mMapView = null;
    target.mTopContainer = null;
    target.mBottomContainer = null;
    target.mCenterContainer = null;
    target.mFlowContainer = null;
  }
}
