package com.lanmero.shuttlebus.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A fragment's slot in a layout. The fragments inflate their views without a parent, so a view added here takes the
 * slot's full width and the slot's own height (its content's in a wrap_content slot, the slot's in a match_parent one).
 */
public class FragmentSlotLayout extends RelativeLayout {

    public FragmentSlotLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, getLayoutParams().height);
    }
}
