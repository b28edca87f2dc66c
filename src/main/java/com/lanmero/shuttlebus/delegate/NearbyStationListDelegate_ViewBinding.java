/*
 * Binds the top container and POI list RecyclerView of a NearbyStationListDelegate by view id, and
 * clears them again on unbind.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class NearbyStationListDelegate_ViewBinding implements Unbinder {
    private NearbyStationListDelegate target;

    @UiThread
    public NearbyStationListDelegate_ViewBinding(NearbyStationListDelegate target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent from source or the view has another
        // type, so a layout change fails here rather than later.
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ui_top_container, "field 'mTopContainer'", RelativeLayout.class);
        target.mPoiListRecyclerView = Utils.findRequiredViewAsType(source, R.id.poi_list_rlv, "field 'mPoiListRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NearbyStationListDelegate target = this.target;
        // target is cleared before the fields, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopContainer = null;
        target.mPoiListRecyclerView = null;
    }
}
