/*
 * Drawable that paints one light grey line along an edge of its bounds. The stroke width comes
 * from the constructor, and draw picks the edge from gravity. Alpha and color filter are forwarded
 * to the shared paint.
 */
package com.lanmero.shuttlebus.view;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.Gravity;

public final class DividerDrawable extends Drawable {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG
            | Paint.DITHER_FLAG);
    /**
     * Never changed, so the line is drawn along the bottom edge.
     */
    private int gravity = Gravity.BOTTOM;

    private DividerDrawable(float strokeWidth, byte unused) {
        // Opaque light grey, since the alpha byte is ff.
        paint.setColor(0xfff0f0f0);
        paint.setStrokeWidth(strokeWidth);
        gravity = Gravity.BOTTOM;
    }

    public DividerDrawable(float strokeWidth) {
        this(strokeWidth, (byte) 0);
    }

    @Override
    public final void draw(Canvas canvas) {
        Rect r = getBounds();
        float strokeWidth = paint.getStrokeWidth();
        switch (gravity) {
            case Gravity.TOP: {
                // The line is offset by half the stroke so the full stroke stays inside the
                // bounds.
                float y = r.top + strokeWidth / 2;
                canvas.drawLine(r.left, y, r.right, y, paint);
                break;
            }
            case Gravity.BOTTOM: {
                // Example: bounds bottom 100 and stroke 2 give y = 99, so the stroke covers 98 to
                // 100.
                float y = r.bottom - strokeWidth / 2;
                canvas.drawLine(r.left, y, r.right, y, paint);
                break;
            }
            case Gravity.LEFT: {
                float x = r.left + strokeWidth / 2;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                break;
            }
            // Handles Gravity.RIGHT and any other value not matched above.
            default: {
                float x = r.right - strokeWidth / 2;
                canvas.drawLine(x, r.top, x, r.bottom, paint);
                break;
            }
        }
    }

    @Override
    public final void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        paint.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        // Reported as translucent because setAlpha can lower the paint's alpha below opaque.
        return PixelFormat.TRANSLUCENT;
    }
}
