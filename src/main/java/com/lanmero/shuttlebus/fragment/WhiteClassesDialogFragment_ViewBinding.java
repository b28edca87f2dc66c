/*
 * Binds WhiteClassesDialogFragment to its layout: the radio buttons, images and texts of both
 * options become fields, while the clicks go on the two option rows and the confirm button, each
 * routed to the fragment's onClick, which tells them apart by id. unbind clears the six fields,
 * detaches the three listeners and may run only once.
 */
package com.lanmero.shuttlebus.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lanmero.shuttlebus.R;

public class WhiteClassesDialogFragment_ViewBinding implements Unbinder {
    private WhiteClassesDialogFragment target;

    /**
     * The three click targets have no field in the fragment, so they are kept here only to remove
     * their listeners in unbind.
     */
    private View viewConfirm;
    private View viewRoutine;
    private View viewOvertime;

    @UiThread
    public WhiteClassesDialogFragment_ViewBinding(final WhiteClassesDialogFragment target, View source) {
        this.target = target;

        View view;
        // A missing id or a view of another type throws IllegalStateException naming the field, so
        // a layout that drops either option fails when the dialog's view is bound.
        target.mRoutineClassesRbtn = Utils.findRequiredViewAsType(source, R.id.classes_routine_rb,
                "field 'mRoutineClassesRbtn'", RadioButton.class);
        target.mOvertimeClassesRbtn = Utils.findRequiredViewAsType(source, R.id.classes_overtime_rb,
                "field 'mOvertimeClassesRbtn'", RadioButton.class);
        target.mRoutineClassesIV = Utils.findRequiredViewAsType(source, R.id.classes_routine_iv,
                "field 'mRoutineClassesIV'", ImageView.class);
        target.mOvertimeClassesIV = Utils.findRequiredViewAsType(source, R.id.classes_overtime_iv,
                "field 'mOvertimeClassesIV'", ImageView.class);
        target.mRoutineClassesTV = Utils.findRequiredViewAsType(source, R.id.classes_routine_tv,
                "field 'mRoutineClassesTV'", TextView.class);
        target.mOvertimeClassesTV = Utils.findRequiredViewAsType(source, R.id.classes_overtime_tv,
                "field 'mOvertimeClassesTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.classes_confirm_btn, "method 'onClick'");
        viewConfirm = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The rows, not the radio buttons, carry the listeners, so a tap on a row is what reaches
        // selectClass.
        view = Utils.findRequiredView(source, R.id.classes_routine_llt, "method 'onClick'");
        viewRoutine = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.classes_overtime_llt, "method 'onClick'");
        viewOvertime = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WhiteClassesDialogFragment target = this.target;
        // A null target means unbind already ran; the second call throws instead of touching the
        // views set to null below.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRoutineClassesRbtn = null;
        target.mOvertimeClassesRbtn = null;
        target.mRoutineClassesIV = null;
        target.mOvertimeClassesIV = null;
        target.mRoutineClassesTV = null;
        target.mOvertimeClassesTV = null;

        // The fields are nulled first; the listeners come off afterwards through the views kept
        // here.
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
        this.viewRoutine.setOnClickListener(null);
        this.viewRoutine = null;
        this.viewOvertime.setOnClickListener(null);
        this.viewOvertime = null;
    }
}
