/*
 * Wires BlueClassesDialogFragment's widgets and clicks to a given view tree: the constructor finds
 * each required view in source, stores it in the fragment's field and attaches a
 * DebouncingOnClickListener that forwards to target.onClick. It keeps the target and the four
 * clickable views so unbind can later clear every field and listener. The @BindView and @OnClick
 * ids in the fragment must match the ids looked up here; a missing or wrongly typed view makes the
 * Utils lookups fail at bind time.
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

/**
 * 班次选择对话框
 *
 */

public class BlueClassesDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; a second unbind then sees null and throws IllegalStateException.
     */
    private BlueClassesDialogFragment target;

    /**
     * The four click targets, kept only so unbind can detach their listeners.
     */
    private View viewConfirm;
    private View viewNoon;
    private View viewMorning;
    private View viewNight;

    @UiThread
    public BlueClassesDialogFragment_ViewBinding(final BlueClassesDialogFragment target, View source) {
        this.target = target;

        View view;
        // The quoted string names the field in the error raised when the id is absent from source
        // or the view has another type.
        target.mMorningClassesRbtn = Utils.findRequiredViewAsType(source, R.id.classes_morning_rb,
                "field 'mMorningClassesRbtn'", RadioButton.class);
        target.mNoonClassesRbtn = Utils.findRequiredViewAsType(source, R.id.classes_noon_rb,
                "field 'mNoonClassesRbtn'", RadioButton.class);
        target.mNightClassesRbtn = Utils.findRequiredViewAsType(source, R.id.classes_night_rb,
                "field 'mNightClassesRbtn'", RadioButton.class);

        target.mMorningClassesIV = Utils.findRequiredViewAsType(source, R.id.classes_morning_iv,
                "field 'mMorningClassesIV'", ImageView.class);
        target.mNoonClassesIV = Utils.findRequiredViewAsType(source, R.id.classes_noon_iv,
                "field 'mNoonClassesIV'", ImageView.class);
        target.mNightClassesIV = Utils.findRequiredViewAsType(source, R.id.classes_night_iv,
                "field 'mNightClassesIV'", ImageView.class);

        target.mMorningClassesTV = Utils.findRequiredViewAsType(source, R.id.classes_morning_tv,
                "field 'mMorningClassesTV'", TextView.class);
        target.mNoonClassesTV = Utils.findRequiredViewAsType(source, R.id.classes_noon_tv,
                "field 'mNoonClassesTV'", TextView.class);
        target.mNightClassesTV = Utils.findRequiredViewAsType(source, R.id.classes_night_tv,
                "field 'mNightClassesTV'", TextView.class);
        // Click wiring starts here; every handler goes to the same target.onClick, which switches
        // on the view id.
        view = Utils.findRequiredView(source, R.id.classes_confirm_btn, "method 'onClick'");
        viewConfirm = view;
        // Debouncing drops taps that arrive before the debounce resets, so a rapid double tap on
        // confirm does not save and dismiss twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //中班
        view = Utils.findRequiredView(source, R.id.classes_noon_llt, "method 'onClick'");
        viewNoon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //早班
        view = Utils.findRequiredView(source, R.id.classes_morning_llt, "method 'onClick'");
        viewMorning = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        //晚班
        view = Utils.findRequiredView(source, R.id.classes_night_llt, "method 'onClick'");
        viewNight = view;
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
        BlueClassesDialogFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so the guard above catches any repeated call.
        this.target = null;

        target.mMorningClassesRbtn = null;
        target.mNoonClassesRbtn = null;
        target.mNightClassesRbtn = null;

        target.mMorningClassesIV = null;
        target.mNoonClassesIV = null;
        target.mNightClassesIV = null;

        target.mMorningClassesTV = null;
        target.mNoonClassesTV = null;
        target.mNightClassesTV = null;

        // Listeners are removed so the views stop holding the anonymous classes, which capture
        // target.
        this.viewConfirm.setOnClickListener(null);
        this.viewConfirm = null;
        this.viewNoon.setOnClickListener(null);
        this.viewNoon = null;

        this.viewMorning.setOnClickListener(null);
        this.viewMorning = null;

        this.viewNight.setOnClickListener(null);
        this.viewNight = null;
    }
}
