/*
 * Uses a CircularProgressDrawable as the view's background, so it takes the view's size. It
 * animates only after the owner calls start on the drawable that getProgressDrawable returns.
 */
package com.dravovio.yrecyclerview;

import android.content.Context;
import android.support.v4.widget.CircularProgressDrawable;
import android.view.View;

/** A view that draws a CircularProgressDrawable, started by its owner. */
public class CircularProgressView extends View {
    private final CircularProgressDrawable progressDrawable;

    public CircularProgressView(Context context) {
        super(context);
        progressDrawable = new CircularProgressDrawable(context);
        setBackground(progressDrawable);
    }

    public CircularProgressDrawable getProgressDrawable() {
        return progressDrawable;
    }
}
