/*
 * Title bar built in code: createBackButton and createTitleText make children and pass them to
 * addChildView. Left views are stacked from the left edge rightward, right views from the right
 * edge leftward, and at most one view is kept centered. setLayoutParams forces full width and the
 * titlebar_height dimension, whatever params arrive.
 */
package com.lanmero.shuttlebus.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanmero.shuttlebus.R;
import com.lanmero.shuttlebus.util.ScreenUtils;
import com.lanmero.shuttlebus.util.ViewUtils;
import com.dravovio.pressable.PressableImageView;
import com.dravovio.pressable.PressableTextView;
import com.dravovio.pressable.PressedBackground;

import java.util.ArrayList;
import java.util.List;

/**
 * Description 通用标题栏
 */
public class TitleBar extends RelativeLayout {
    /**
     * Read in a field initializer, which runs after the View constructor has set the context.
     */
    private final int titleBarHeight = getContext().getResources().getDimensionPixelSize(R.dimen.titlebar_height);

    private Context context;

    /**
     * 左侧的所有子view
     */
    private List<View> leftViews;

    /**
     * 右侧的所有子view
     */
    private List<View> rightViews;

    /**
     * 居中的子view
     */
    private View centerView;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // In edit mode the lists and context stay null, so the create methods must not be called
        // there.
        if (isInEditMode()) {
            return;
        }

        this.context = context;
        // Clears the ViewGroup default that skips drawing this view itself.
        setWillNotDraw(false);
        setId(R.id.titleBar);
        leftViews = new ArrayList<View>(2);
        rightViews = new ArrayList<View>(2);
    }

    public TitleBar(Context context) {
        this(context, null);

        // Values here are overwritten anyway by the setLayoutParams override.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, titleBarHeight));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // The caller's params object is changed in place: for example, 200 by 50 becomes
        // MATCH_PARENT by titleBarHeight.
        params.width = LayoutParams.MATCH_PARENT;
        params.height = titleBarHeight;
        super.setLayoutParams(params);
    }

    public final PressableImageView createBackButton() {
        PressableImageView button = new PressableImageView(context);
        // An id is needed because later left views are positioned RIGHT_OF this one by id.
        button.setId(ViewUtils.nextId());
        button.setImageResource(R.mipmap.back_home_icon);
        button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Minimum width is the bar height less 4dp, keeping the button close to square.
        button.setMinimumWidth(titleBarHeight - ScreenUtils.dp2px(4.0f));
        PressedBackground.apply(button, context.getResources().getColor(R.color.default_black_pressed_color), true, 1000, 0.2f);

        addChildView(Gravity.LEFT, button);
        return button;
    }

    public final PressableTextView createTitleText(String title) {
        PressableTextView text = new PressableTextView(context);
        text.setId(ViewUtils.nextId());
        text.setText(title);
        text.setMinimumWidth(titleBarHeight);
        text.setGravity(Gravity.CENTER);
        text.setSingleLine(true);
        text.setEllipsize(TextUtils.TruncateAt.END);
        text.setTextSize(19);
        text.setTextColor(0xff000000);

        addChildView(Gravity.CENTER, text);

        return text;
    }

    private void addChildView(int gravity, View childView) {
        // Every child gets content width and the full bar height.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT);
        switch (gravity) {
            case Gravity.LEFT:
                if (leftViews.size() == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    addView(childView, lp);
                } else {
                    // Index 0 holds the most recently added left view, so adding A, B, C places A
                    // at the left edge, B right of A, and C right of B.
                    lp.addRule(RelativeLayout.RIGHT_OF, leftViews.get(0).getId());
                    addView(childView, lp);
                }

                leftViews.add(0, childView);
                break;
            case Gravity.CENTER:
                // Only one center view is kept; an earlier one is removed from the layout first.
                if (centerView != null) {
                    removeView(centerView);
                }

                centerView = childView;
                // A new view such as the title text has no params and is centered horizontally; a
                // view that already has params keeps them and is not centered here.
                if (childView.getLayoutParams() == null) {
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                    addView(childView, lp);
                } else {
                    addView(childView);
                }
                break;
            // Mirrors the left case toward the right edge; a gravity other than LEFT, CENTER or
            // RIGHT adds nothing.
            case Gravity.RIGHT:
                if (rightViews.size() == 0) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    addView(childView, lp);
                } else {
                    lp.addRule(RelativeLayout.LEFT_OF, rightViews.get(0).getId());
                    addView(childView, lp);
                }

                rightViews.add(0, childView);
                break;
        }
    }
}
