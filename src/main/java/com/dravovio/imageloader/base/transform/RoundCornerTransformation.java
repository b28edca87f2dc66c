/*
 * Draws the source into a bitmap of the requested size, placed by the scale type and clipped to a
 * rounded rectangle on the drawn image's bounds. The key combines the scale type index with the
 * radii.
 */
package com.dravovio.imageloader.base.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

import java.util.Arrays;

/** Rounds the image's corners, by one radius or by 8 values (x, y per corner, clockwise from top left). */
public final class RoundCornerTransformation extends BaseTransformation {
    private final ImageView.ScaleType scaleType;
    private final float[] radii;

    public RoundCornerTransformation(ImageView.ScaleType scaleType, float radius) {
        // Every corner gets the same x and y radius.
        this(scaleType, new float[]{radius, radius, radius, radius, radius, radius, radius, radius});
    }

    public RoundCornerTransformation(ImageView.ScaleType scaleType, float[] radii) {
        this.scaleType = scaleType;
        // The array is kept as given, not copied, so changing it later changes both the drawing
        // and the key.
        this.radii = radii;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        Bitmap result = obtainBitmap(outWidth, outHeight);
        ScaleTypeUtil.drawClipped(new Canvas(result), source, scaleType, new ScaleTypeUtil.Shape() {
            @Override
            public void addTo(Path path, RectF bounds) {
                // The corners follow the drawn image's bounds, not the bitmap's edges, so with a
                // fit-type scale the rounding sits on the image itself.
                path.addRoundRect(bounds, radii, Path.Direction.CW);
            }
        });
        return result;
    }

    @Override
    public String getKey() {
        // With a null scale type and radius 8, the key is "RoundCorner:6[8.0, 8.0, 8.0, 8.0, 8.0,
        // 8.0, 8.0, 8.0]", since CENTER_CROP has ordinal 6.
        return "RoundCorner:" + ScaleTypeUtil.toIndex(scaleType) + Arrays.toString(radii);
    }
}
