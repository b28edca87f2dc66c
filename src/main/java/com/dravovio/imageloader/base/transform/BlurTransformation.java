/*
 * Shrinks the source by the sampling factor, then box-blurs the small bitmap in two passes, rows
 * then columns, and returns that small bitmap. The key holds both parameters, so blurs with
 * different settings are cached apart.
 */
package com.dravovio.imageloader.base.transform;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/** Scales the image down by sampling, then box-blurs it with radius (in the small image's pixels). */
public final class BlurTransformation extends BaseTransformation {
    private final int radius;
    private final int sampling;

    public BlurTransformation(int radius, int sampling) {
        this.radius = radius;
        this.sampling = sampling;
    }

    @Override
    public Bitmap transform(Bitmap source, int outWidth, int outHeight) {
        // Integer division, with each side kept at one pixel or more: a 100x30 source with
        // sampling 4 gives 25x7. Sampling must be at least 1, because 0 throws ArithmeticException
        // here.
        int w = Math.max(1, source.getWidth() / sampling), h = Math.max(1, source.getHeight() / sampling);
        Bitmap result = obtainBitmap(w, h);
        Canvas canvas = new Canvas(result);
        // The scale lets the full-size source land inside the small bitmap, and the filter flag
        // smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling);
        canvas.drawBitmap(source, 0, 0, new Paint(Paint.FILTER_BITMAP_FLAG));
        int[] pixels = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        pixels = blur(blur(pixels, w, h, 1, w), w, h, w, 1);
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** One pass of a box blur along rows (step 1) or columns (step w); lines are stride apart. */
    private int[] blur(int[] in, int w, int h, int step, int stride) {
        int[] out = new int[in.length];
        int lines = step == 1 ? h : w, length = step == 1 ? w : h;
        for (int line = 0; line < lines; line++) {
            int start = line * stride;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped to the line's ends, so edge pixels average fewer values;
                // at radius 2, i=0 averages indices 0..2, so n is 3. Radius 0 copies each pixel.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++, n++) {
                    int c = in[start + k * step];
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                }
                // Each channel is averaged on its own; alpha was read with >>>, so values above
                // 127 stay positive.
                out[start + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
        return out;
    }

    @Override
    public String getKey() {
        return "Blur:" + radius + "," + sampling;
    }
}
