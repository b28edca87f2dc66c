package com.dravovio.imageloader.base.transform;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

public final class ScaleTypeUtil {
    private ScaleTypeUtil() {
    }

    /** The scale type's index: 3 is FIT_CENTER; null counts as CENTER_CROP. */
    public static int toIndex(ImageView.ScaleType scaleType) {
        return (scaleType == null ? ImageView.ScaleType.CENTER_CROP : scaleType).ordinal();
    }

    /**
     * Draws source into a width x height canvas as the scale type places it (CENTER_CROP fills
     * and crops, the others fit inside and centre), clipped to shape, which is given the drawn
     * image's bounds.
     */
    static void drawClipped(Canvas canvas, android.graphics.Bitmap source, ImageView.ScaleType scaleType, Shape shape) {
        float w = canvas.getWidth(), h = canvas.getHeight();
        float scale = toIndex(scaleType) == ImageView.ScaleType.CENTER_CROP.ordinal()
                ? Math.max(w / source.getWidth(), h / source.getHeight())
                : Math.min(w / source.getWidth(), h / source.getHeight());
        float dw = source.getWidth() * scale, dh = source.getHeight() * scale;
        RectF bounds = new RectF((w - dw) / 2, (h - dh) / 2, (w + dw) / 2, (h + dh) / 2);
        Matrix matrix = new Matrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate(bounds.left, bounds.top);
        bounds.intersect(0, 0, w, h);
        Path path = new Path();
        shape.addTo(path, bounds);
        canvas.clipPath(path);
        canvas.drawBitmap(source, matrix, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
    }

    interface Shape {
        void addTo(Path path, RectF bounds);
    }
}
