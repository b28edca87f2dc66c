package com.dravovio.imageloader.base.transform;

import android.graphics.Bitmap;

/**
 * A bitmap transformation that the loader runs after decoding. Two transformations with the
 * same key are equal, so the loader's cache keys match.
 */
public abstract class BaseTransformation {
    public BitmapProvider bitmapProvider;

    public abstract Bitmap transform(Bitmap source, int outWidth, int outHeight);

    public abstract String getKey();

    /** A cleared ARGB_8888 bitmap from the provider, or a new one. */
    protected final Bitmap obtainBitmap(int width, int height) {
        Bitmap bitmap = bitmapProvider == null ? null : bitmapProvider.getBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BaseTransformation && getKey().equals(((BaseTransformation) o).getKey());
    }

    @Override
    public int hashCode() {
        return getKey().hashCode();
    }

    public interface BitmapProvider {
        Bitmap getBitmap(int width, int height, Bitmap.Config config);
    }
}
