/*
 * Binds the top container and POI RecyclerView of PoiListDelegate by id, and clears them on
 * unbind.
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

public class PoiListDelegate_ViewBinding implements Unbinder {
    private PoiListDelegate target;

    @UiThread
    public PoiListDelegate_ViewBinding(PoiListDelegate target, View source) {
        this.target = target;

        // A missing id or a view of another type makes this throw during binding, so the layout
        // and the annotated fields must agree.
        target.mTopContainer = Utils.findRequiredViewAsType(source, R.id.ui_top_container, "field 'mTopContainer'", RelativeLayout.class);
        target.mPoiListRecyclerView = Utils.findRequiredViewAsType(source, R.id.poi_list_rlv, "field 'mPoiListRecyclerView'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PoiListDelegate target = this.target;
        // target is nulled before the fields, making a repeated unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTopContainer = null;
        target.mPoiListRecyclerView = null;
    }
}
