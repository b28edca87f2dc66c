/*
 * Connects TicketDetailDelegate to its layout: each annotated field is looked up by id, and the
 * driver phone view also forwards clicks to the delegate's onClick. unbind clears every field and
 * detaches that click listener, and it may run only once per binding.
 */
package com.lanmero.shuttlebus.delegate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.view.CustomTitleView;

public class TicketDetailDelegate_ViewBinding implements Unbinder {
    private TicketDetailDelegate target;

    /**
     * Kept only so unbind can remove the click listener set below.
     */
    private View driverPhoneView;

    @UiThread
    public TicketDetailDelegate_ViewBinding(final TicketDetailDelegate target, View source) {
        this.target = target;

        View view;
        // Every lookup throws if the id is missing from source or the view has a different type,
        // so the layout must contain all of these views.
        target.mCustomTitleView = Utils.findRequiredViewAsType(source, R.id.custom_title_ctv, "field 'mCustomTitleView'", CustomTitleView.class);
        target.mLineNumber = Utils.findRequiredViewAsType(source, R.id.ticket_line_number, "field 'mLineNumber'", TextView.class);
        target.mLineToFrom = Utils.findRequiredViewAsType(source, R.id.ticket_line_to_from, "field 'mLineToFrom'", TextView.class);
        target.mLineTime = Utils.findRequiredViewAsType(source, R.id.ticket_line_time, "field 'mLineTime'", TextView.class);
        target.myInfo = Utils.findRequiredViewAsType(source, R.id.ticket_my_info_tv, "field 'myInfo'", TextView.class);
        target.myHeadIcon = Utils.findRequiredViewAsType(source, R.id.ticket_my_head_iv, "field 'myHeadIcon'", ImageView.class);
        target.mDriverInfo = Utils.findRequiredViewAsType(source, R.id.ticket_driver_tv, "field 'mDriverInfo'", TextView.class);
        // The phone view is both a field and a click target, so it is found once as a plain View,
        // then cast for the field and reused for the listener.
        view = Utils.findRequiredView(source, R.id.ticket_driver_phone_tv, "field 'mDriverPhone' and method 'onClick'");
        target.mDriverPhone = Utils.castView(view, R.id.ticket_driver_phone_tv, "field 'mDriverPhone'", TextView.class);
        driverPhoneView = view;
        // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
        // hands the view to target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public final void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mCreateTime = Utils.findRequiredViewAsType(source, R.id.ticket_driver_time_tv, "field 'mCreateTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TicketDetailDelegate target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target first makes a second unbind throw.
        this.target = null;

        target.mCustomTitleView = null;
        target.mLineNumber = null;
        target.mLineToFrom = null;
        target.mLineTime = null;
        target.myInfo = null;
        target.myHeadIcon = null;
        target.mDriverInfo = null;
        target.mDriverPhone = null;
        target.mCreateTime = null;

        driverPhoneView.setOnClickListener(null);
        driverPhoneView = null;
    }
}
