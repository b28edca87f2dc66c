/*
 * Dialog for picking the shift: workState starts from the saved WORK_STATE value, each row tap
 * changes it in memory and restyles both options through selectClass, and only the confirm button
 * saves it, posts code 21 on RxBus and closes the dialog. Dismissing the dialog any other way
 * leaves the saved value as it was.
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
 * White班次对话框页面: routine (101) or overtime (102), saved as WORK_STATE on confirm.
 */
public class WhiteClassesDialogFragment extends DialogFragment {

    @BindView(R.id.classes_routine_rb)
    RadioButton mRoutineClassesRbtn;
    @BindView(R.id.classes_overtime_rb)
    RadioButton mOvertimeClassesRbtn;

    @BindView(R.id.classes_routine_iv)
    ImageView mRoutineClassesIV;
    @BindView(R.id.classes_overtime_iv)
    ImageView mOvertimeClassesIV;

    @BindView(R.id.classes_routine_tv)
    TextView mRoutineClassesTV;
    @BindView(R.id.classes_overtime_tv)
    TextView mOvertimeClassesTV;

    private View rootView = null;

    //班次
    private int workState = PrefsStorage.load("WORK_STATE", 101);

    /**
     * A checked item gets the orange ring, the tick image and the highlight text colour; an
     * unchecked one gets the black ring, no image and the dark text.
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
     * 101 checks routine and 102 overtime; any other value checks neither.
     */
    private void selectClass(int state) {
        workState = state;
        // Both buttons are set explicitly, so the pair never shows two checks whatever was checked
        // before; for example, selectClass(102) unchecks routine and checks overtime, then both
        // rows are restyled.
        mRoutineClassesRbtn.setChecked(state == 101);
        mOvertimeClassesRbtn.setChecked(state == 102);
        updateClassItem(mRoutineClassesRbtn, mRoutineClassesIV, mRoutineClassesTV);
        updateClassItem(mOvertimeClassesRbtn, mOvertimeClassesIV, mOvertimeClassesTV);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_white_order_classes_dialog, null);
        } else if (rootView.getParent() != null) {
            // Still in the window of the dialog shown before.
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Applies the in-memory choice, so a reshown instance shows an unconfirmed pick from
        // before rather than the saved value.
        selectClass(workState);
    }

    @OnClick({R.id.classes_routine_llt, R.id.classes_overtime_llt, R.id.classes_confirm_btn})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.classes_routine_llt: {
                selectClass(101);
                break;
            }
            case R.id.classes_overtime_llt: {
                selectClass(102);
                break;
            }
            case R.id.classes_confirm_btn: {
                // The value is saved before the event is posted, so anything reacting to the event
                // can already load the new shift.
                PrefsStorage.save("WORK_STATE", workState);
                RxBus.getInstance().post(21L, "");
                dismiss();
                break;
            }
        }
    }
}
