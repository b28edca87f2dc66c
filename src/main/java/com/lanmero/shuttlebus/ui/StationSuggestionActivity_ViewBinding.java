/*
 * Connects StationSuggestionActivity's view fields to the views in its layout, and clears them
 * again. The constructor looks up each id in source and casts the view to the field's type. unbind
 * nulls the same fields and may run only once.
 */
package com.lanmero.shuttlebus.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.TitleBar;

public class StationSuggestionActivity_ViewBinding implements Unbinder {
  private StationSuggestionActivity target;

  @UiThread
  public StationSuggestionActivity_ViewBinding(StationSuggestionActivity target, View source) {
    // Kept so that unbind can clear the same object's fields.
    this.target = target;

    // The quoted description names the field in the error raised when the id is missing or the
    // view has a different type.
    target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.mAddStateName = Utils.findRequiredViewAsType(source, R.id.add_state_name, "field 'mAddStateName'", TextView.class);
    target.mAddStateInfoEdt = Utils.findRequiredViewAsType(source, R.id.add_state_info_edt, "field 'mAddStateInfoEdt'", EditText.class);
    target.mSubmitBtn = Utils.findRequiredViewAsType(source, R.id.btn_submit, "field 'mSubmitBtn'", Button.class);
    // mNoticeLine is declared as a plain View, so no cast is needed.
    target.mNoticeLine = Utils.findRequiredView(source, R.id.add_state_notice_line, "field 'mNoticeLine'");
    target.mNoticeTv = Utils.findRequiredViewAsType(source, R.id.add_state_notice, "field 'mNoticeTv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StationSuggestionActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleBar = null;
    target.mMapView = null;
    target.mAddStateName = null;
    target.mAddStateInfoEdt = null;
    target.mSubmitBtn = null;
    target.mNoticeLine = null;
    target.mNoticeTv = null;
  }
}
