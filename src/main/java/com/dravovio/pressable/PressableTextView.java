/*
 * Dims the text to 60% opacity while the view is pressed and brings it back to full opacity when
 * released.
 */
package com.dravovio.pressable;

import android.content.Context;
import android.widget.TextView;

/** A TextView that dims while pressed. */
public class PressableTextView extends TextView {
    public PressableTextView(Context context) {
        super(context);
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // Alpha follows every pressed-state change, including those made during touch handling.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
