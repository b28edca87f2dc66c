/*
 * Builds the help center screen: a title bar with a title and a back button, a shared divider
 * background on the text views beside it, and three buttons. The handbook and FAQ buttons open
 * H5Activity with a page address under the key URL, and the feedback button opens the feedback
 * list. The back button and the three buttons all go through onClick, where any id other than the
 * three buttons finishes the activity.
 */
package com.lanmero.shuttlebus.delegate;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.session.Constants;
import com.lanmero.shuttlebus.ui.FeedBackListActivity;
import com.lanmero.shuttlebus.ui.H5Activity;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.view.DividerDrawable;
import com.lanmero.shuttlebus.view.TitleBar;

/**
 * @Description 帮助中心
 */
public class HelpCenterDelegate extends ButterKnifeDelegate implements View.OnClickListener {

    @BindView(R.id.titleBar)
    TitleBar titleBar;
    private Activity activity;

    @Override
    public void initWidget() {
        super.initWidget();
        activity = getActivity();
        titleBar.setBackgroundResource(R.color.colorPrimary);
        titleBar.createTitleText(activity.getString(R.string.help_center_title));
        // Registering this delegate sends the back button's clicks to onClick, where an id outside
        // the three buttons finishes the activity.
        titleBar.createBackButton().setOnClickListener(this);

        // Every TextView that is a direct child of the title bar's parent gets the same 1dp
        // divider drawable instance; other children are left alone.
        ViewGroup viewGroup = (ViewGroup) titleBar.getParent();
        DividerDrawable dividerDrawable = new DividerDrawable(ScreenUtils.dp2px(1.0F));
        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            View child = viewGroup.getChildAt(i);
            if (child instanceof TextView) {
                child.setBackgroundDrawable(dividerDrawable);
            }
        }
    }

    /**
     * The annotation connects the three buttons, and the OnClickListener interface lets the back
     * button share this method.
     */
    @OnClick({R.id.btn_use_book, R.id.btn_feedback, R.id.btn_faq})
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_use_book:
                //使用帮助
                Intent handBookIntent = new Intent(activity, H5Activity.class);
                handBookIntent.putExtra("URL", Constants.ApiConfig.handBookUrl);
                activity.startActivity(handBookIntent);
                break;
            case R.id.btn_feedback:
                //意见反馈
                activity.startActivity(new Intent(activity, FeedBackListActivity.class));
                break;
            case R.id.btn_faq:
                //常见问题
                Intent intent = new Intent(activity, H5Activity.class);
                intent.putExtra("URL", Constants.ApiConfig.faqUrl);
                activity.startActivity(intent);
                break;
            default:
                activity.finish();
                break;
        }
    }

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_helpcenter_layout;
    }

}
