/*
 * Binds the title view and content layout of OrderBusInfoDelegate by id, and unbind clears them.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class OrderBusInfoDelegate_ViewBinding implements Unbinder {
    private OrderBusInfoDelegate target;

    @UiThread
    public OrderBusInfoDelegate_ViewBinding(OrderBusInfoDelegate target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing from source or the view is of another type.
        target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
        target.mBusinfoContentLLT = Utils.findRequiredViewAsType(source, R.id.businfo_content_llt, "field 'mBusinfoContentLLT'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderBusInfoDelegate target = this.target;
        // The target reference is nulled first, so calling unbind twice throws instead of clearing
        // the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCustomTitleView = null;
        target.mBusinfoContentLLT = null;
    }
}
