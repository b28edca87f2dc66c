/*
 * Holds the views of one stop row in the line-detail list. It uses the same view ids as
 * BusInfoStateHolder, plus a status text view. It has no check-change handler of its own; only the
 * row click from BaseListHolder is wired. Its views are filled in by LineDetailHolder_ViewBinding
 * through ButterKnife.bind.
 */
package com.lanmero.shuttlebus.holder;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lanmero.shuttlebus.R;

public class LineDetailHolder extends BaseListHolder {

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
    @BindView(R.id.businfo_list_state_status_tv)
    public TextView mBusStatus;

    @BindView(R.id.businfo_list_topcover_rlt)
    public View mTopLine;
    @BindView(R.id.businfo_list_bottomcover_rlt)
    public View mBottomLine;

    public Activity activity;

    public LineDetailHolder(Activity activity, View itemView) {
        super(itemView);
        this.activity = activity;
        // Must come before the mCenterDot access below, because the field is null until binding
        // fills it.
        ButterKnife.bind(this, itemView);

        // Each holder gets its own oval drawable instance, so changing one row's drawable leaves
        // other rows untouched. No color is set here.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        mCenterDot.setBackground(drawable);
    }
}
