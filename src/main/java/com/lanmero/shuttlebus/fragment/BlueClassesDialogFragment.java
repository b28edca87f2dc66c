/*
 * Shift picker dialog with three rows (morning, noon, night), each made of a radio button, an icon
 * and a label. The chosen shift lives in workState as a code from 201 to 204, first loaded from
 * PrefsStorage under WORK_STATE with 201 as the fallback argument. selectClass sets the radio
 * buttons from that code and then restyles all three rows from their checked state. Row clicks
 * only change workState in memory; the confirm button writes it back under WORK_STATE, posts an
 * RxBus event and closes the dialog. Views must be bound in onCreateView before onViewCreated
 * calls selectClass.
 */
package com.lanmero.shuttlebus.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanmero.rx.rxbus.RxBus;
import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.PrefsStorage;

/**
 * Blue班次对话框页面
 *
 */

public class BlueClassesDialogFragment extends DialogFragment {

    /**
     * Filled by ButterKnife.bind in onCreateView; all nine widget fields are null until then, so
     * selectClass must not run earlier.
     */
    @BindView(R.id.classes_morning_rb)
    RadioButton mMorningClassesRbtn;
    @BindView(R.id.classes_noon_rb)
    RadioButton mNoonClassesRbtn;
    @BindView(R.id.classes_night_rb)
    RadioButton mNightClassesRbtn;

    @BindView(R.id.classes_morning_iv)
    ImageView mMorningClassesIV;
    @BindView(R.id.classes_noon_iv)
    ImageView mNoonClassesIV;
    @BindView(R.id.classes_night_iv)
    ImageView mNightClassesIV;

    @BindView(R.id.classes_morning_tv)
    TextView mMorningClassesTV;
    @BindView(R.id.classes_noon_tv)
    TextView mNoonClassesTV;
    @BindView(R.id.classes_night_tv)
    TextView mNightClassesTV;

    /**
     * Kept across onCreateView calls so the same inflated tree, with its current check state, is
     * reused when the view is rebuilt.
     */
    private View rootView = null;

    //班次
    private int workState = PrefsStorage.load("WORK_STATE", 201);

    /**
     * Restyles one row from its radio button's checked state: checked gets the orange ring, a
     * visible icon and color_F4C142 text; unchecked gets the black ring, the icon removed from
     * layout (GONE) and color_363636 text.
     */
    private void updateClassItem(RadioButton rb, ImageView iv, TextView tv) {
        if (rb.isChecked()) {
            rb.setBackgroundResource(R.drawable.bg_circle_orange_empty_shape);
            iv.setVisibility(View.VISIBLE);
            tv.setTextColor(getResources().getColor(R.color.color_F4C142));
        } else {
            rb.setBackgroundResource(R.drawable.bg_circle_black_empty_shape);
            iv.setVisibility(View.GONE);
            tv.setTextColor(getResources().getColor(R.color.color_363636));
        }
    }

    /**
     * Example: selectClass(202) checks only the noon button, then the three updateClassItem calls
     * give noon the checked style and the other two the unchecked one. 204 unchecks all three; any
     * other code leaves the buttons as they were but still stores the code in workState and
     * refreshes the styles.
     */
    private void selectClass(int state) {
        workState = state;
        switch (state) {
            case 201: {
                mMorningClassesRbtn.setChecked(true);
                mNoonClassesRbtn.setChecked(false);
                mNightClassesRbtn.setChecked(false);
                break;
            }
            case 202: {
                mMorningClassesRbtn.setChecked(false);
                mNoonClassesRbtn.setChecked(true);
                mNightClassesRbtn.setChecked(false);
                break;
            }
            case 203: {
                mMorningClassesRbtn.setChecked(false);
                mNoonClassesRbtn.setChecked(false);
                mNightClassesRbtn.setChecked(true);
                break;
            }
            case 204: {
                mMorningClassesRbtn.setChecked(false);
                mNoonClassesRbtn.setChecked(false);
                mNightClassesRbtn.setChecked(false);
                break;
            }
            default:
        }
        // Every row is restyled, not just the clicked one, because a case can uncheck rows that
        // were checked before.
        updateClassItem(mMorningClassesRbtn, mMorningClassesIV, mMorningClassesTV);
        updateClassItem(mNoonClassesRbtn, mNoonClassesIV, mNoonClassesTV);
        updateClassItem(mNightClassesRbtn, mNightClassesIV, mNightClassesTV);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //父布局
        if (rootView == null) {
            // Inflated with a null parent; the dialog window attaches it later, so a view can only
            // sit in one parent at a time, which is why a reused rootView is detached first.
            rootView = inflater.inflate(R.layout.fragment_blue_order_classes_dialog, null);
        } else if (rootView.getParent() != null) {
            // Still in the window of the dialog shown before.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // Binding runs on every call, including reuse, so the fields point at rootView's children
        // each time.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Syncs the rows to workState, which is the stored shift for a new fragment or the last
        // in-memory pick when the view is rebuilt.
        selectClass(workState);
    }

    @OnClick({R.id.classes_noon_llt, R.id.classes_morning_llt, R.id.classes_night_llt, R.id.classes_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classes_noon_llt: {
                selectClass(202);
                break;
            }
            case R.id.classes_morning_llt: {
                selectClass(201);
                break;
            }
            case R.id.classes_night_llt: {
                selectClass(203);
                break;
            }
            case R.id.classes_confirm_btn: {
                // Saved before the event is posted and before dismiss, so the stored value is
                // already updated when the RxBus event with key 21 goes out.
                PrefsStorage.save("WORK_STATE", workState);
                RxBus.getInstance().post(21L, "");
                dismiss();
                break;
            }
        }
    }
}
