/*
 * Holds the views of one stop row in the bus-info list. When its radio button's checked state
 * flips, it restyles the row. Its views are filled in by ButterKnife.bind through
 * BusInfoStateHolder_ViewBinding, which also routes the radio button's check changes to
 * onCheckedChanged. The method switches each view between two fixed looks, so the row's appearance
 * depends only on the latest checked value.
 */
package com.lanmero.shuttlebus.holder;

import android.app.Activity;
import android.util.TypedValue;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.lanmero.shuttlebus.R;

public class BusInfoStateHolder extends BaseListHolder {

    @BindView(R.id.businfo_list_work_tv)
    public TextView mWorkTime;
    @BindView(R.id.businfo_list_offwork_tv)
    public TextView mOffWorkTime;

    @BindView(R.id.businfo_list_state_rlt)
    public RelativeLayout mCenterParent;
    @BindView(R.id.businfo_list_state_circle_iv)
    public ImageView mCenterCircle;
    @BindView(R.id.businfo_list_state_dot_iv)
    public ImageView mCenterDot;
    @BindView(R.id.businfo_list_state_number_tv)
    public TextView mCenterNumber;

    @BindView(R.id.businfo_list_state_name_tv)
    public TextView mStateName;
    @BindView(R.id.businfo_list_state_check_rbt)
    public RadioButton mStateChecked;


    @BindView(R.id.businfo_list_topcover_rlt)
    public View mTopLine;
    @BindView(R.id.businfo_list_bottomcover_rlt)
    public View mBottomLine;

    /**
     * Supplies the resources for colors and sizes in onCheckedChanged. It must be non-null before
     * any check change arrives.
     */
    public Activity activity;

    public BusInfoStateHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // Must run after super, so the row-level click listeners are set first. Until it runs,
        // every @BindView field is null.
        ButterKnife.bind(this, itemView);
    }

    @OnCheckedChanged(R.id.businfo_list_state_check_rbt)
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        mStateChecked.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);
        mCenterDot.setVisibility(checked ? View.VISIBLE : View.GONE);
        mWorkTime.setTextColor(activity.getResources().getColor(checked ? R.color.color_F4C142 : R.color.color_363636));
        mOffWorkTime.setTextColor(activity.getResources().getColor(checked ? R.color.color_F4C142 : R.color.color_363636));
        mStateName.setTextColor(activity.getResources().getColor(checked ? R.color.color_F4C142 : R.color.color_363636));

        mCenterNumber.setTextColor(activity.getResources().getColor(checked ? R.color.color_FFFFFFFF : R.color.color_C7C7C7));
        // COMPLEX_UNIT_PX is used because getDimensionPixelSize already returns pixels. Passing
        // the pixel value with a dp or sp unit would scale it a second time.
        mCenterNumber.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimensionPixelSize(checked ? R.dimen.dp_17 : R.dimen.dp_9));
        mCenterCircle.setBackgroundResource(checked ? R.drawable.bg_circle_orange_empty_shape : R.drawable.bg_circle_c7c7c7_white_shape);

        int size = checked ? activity.getResources().getDimensionPixelSize(R.dimen.dp_27) : activity.getResources().getDimensionPixelSize(R.dimen.dp_14);
        // The cast requires mCenterParent to sit directly inside a RelativeLayout. Any other
        // parent layout throws a ClassCastException here.
        if (checked) {
            ((RelativeLayout.LayoutParams) mCenterParent.getLayoutParams()).topMargin = 0;
        } else {
            ((RelativeLayout.LayoutParams) mCenterParent.getLayoutParams()).topMargin = activity.getResources().getDimensionPixelSize(R.dimen.dp_6);
        }
        // The width and height are changed in place on the existing LayoutParams, so they take
        // effect the next time the circle is laid out.
        mCenterCircle.getLayoutParams().width = size;
        mCenterCircle.getLayoutParams().height = size;
    }
}
