/*
 * Connects a NearbyStationListHolder to its seven text views. The constructor looks up each view
 * by id in source, casts it to TextView and assigns it to the matching public field. unbind nulls
 * the same seven fields. It can run only once, and no listeners are involved.
 */
package com.lanmero.shuttlebus.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class NearbyStationListHolder_ViewBinding implements Unbinder {
  private NearbyStationListHolder target;

  @UiThread
  public NearbyStationListHolder_ViewBinding(NearbyStationListHolder target, View source) {
    this.target = target;

    target.mWorkTime = Utils.findRequiredViewAsType(source, R.id.station_work_time_tv, "field 'mWorkTime'", TextView.class);
    // mStationName is bound to station_work_state_tv. Field and id are matched only by this line,
    // so renaming either one requires editing it here.
    target.mStationName = Utils.findRequiredViewAsType(source, R.id.station_work_state_tv, "field 'mStationName'", TextView.class);
    target.mDistance = Utils.findRequiredViewAsType(source, R.id.station_distance_tv, "field 'mDistance'", TextView.class);
    target.mAddress = Utils.findRequiredViewAsType(source, R.id.station_address_tv, "field 'mAddress'", TextView.class);
    target.mNearest = Utils.findRequiredViewAsType(source, R.id.station_nearest_tv, "field 'mNearest'", TextView.class);
    target.mLineNumber = Utils.findRequiredViewAsType(source, R.id.station_line_tv, "field 'mLineNumber'", TextView.class);
    // A missing id or a non-TextView view here fails the whole constructor. The message names the
    // field, which helps trace a layout change.
    target.mSeatNumber = Utils.findRequiredViewAsType(source, R.id.station_seat_tv, "field 'mSeatNumber'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearbyStationListHolder target = this.target;
    // A second call throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mWorkTime = null;
    target.mStationName = null;
    target.mDistance = null;
    target.mAddress = null;
    target.mNearest = null;
    target.mLineNumber = null;
    target.mSeatNumber = null;
  }
}
