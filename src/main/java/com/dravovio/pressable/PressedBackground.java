package com.dravovio.pressable;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

/** Pressed-state background for a view. */
public final class PressedBackground {
    private PressedBackground() {
    }

    /**
     * Gives view a background of pressedColor at pressedAlpha while pressed, fading out over
     * fadeDuration ms when fade is set.
     */
    public static void apply(View view, int pressedColor, boolean fade, int fadeDuration, float pressedAlpha) {
        ColorDrawable pressed = new ColorDrawable(pressedColor);
        pressed.setAlpha((int) (255 * pressedAlpha));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, pressed);
        if (fade) background.setExitFadeDuration(fadeDuration);
        view.setBackground(background);
    }
}
