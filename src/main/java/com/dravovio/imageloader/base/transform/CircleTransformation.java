/*
 * Draws the source into a square whose side is the smaller requested side, placed by the scale
 * type and clipped to a circle inside the drawn image's bounds. The key carries the scale type
 * index.
 */
package com.dravovio.imageloader.base.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** Cuts the image to a circle in a square of the smaller side. */
public final class CircleTransformation extends BaseTransformation {
    private final ImageView.ScaleType scaleType;

    public CircleTransformation(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // outWidth 200 and outHeight 120 give a 120x120 result.
        int size = Math.min(outWidth, outHeight);
        Bitmap result = obtainBitmap(size, size);
        ScaleTypeUtil.drawClipped(new Canvas(result), source, scaleType, new ScaleTypeUtil.Shape() {
            @Override
            public void addTo(Path path, RectF bounds) {
                // The radius comes from the smaller side of the clipped bounds, so a fit-type
                // scale that leaves margins gets a smaller circle.
                path.addCircle(bounds.centerX(), bounds.centerY(), Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
            }
        });
        return result;
    }

    @Override
    public String getKey() {
        return "Circle:" + ScaleTypeUtil.toIndex(scaleType);
    }
}
