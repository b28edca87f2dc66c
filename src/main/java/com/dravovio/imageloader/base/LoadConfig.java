package com.dravovio.imageloader.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.dravovio.imageloader.base.transform.BaseTransformation;

import java.io.File;
import java.util.List;

/**
 * What to load (url, uri, resourceId or file), how, and where to. Resource ids left at
 * Integer.MIN_VALUE are unset.
 */
public final class LoadConfig {
    public Context context;
    public ImageView imageView;
    public Callback callback;
    public boolean asBitmap;

    public String url;
    public Uri uri;
    public int resourceId = Integer.MIN_VALUE;
    public File file;

    public int crossFadeDuration;
    public boolean skipMemoryCache;
    /** 0 default, 1 none, 2 all, 3 data, 4 resource */
    public int diskCacheStrategy;
    public int width;
    public int height;
    public ImageView.ScaleType scaleType;

    public int blurRadius;
    public int blurSampling;
    public boolean circle;
    public float cornerRadius;
    public float[] cornerRadii;

    public int placeholderResId = Integer.MIN_VALUE;
    public Drawable placeholderDrawable;
    public int errorResId = Integer.MIN_VALUE;
    public Drawable errorDrawable;

    public List<BaseTransformation> transformations;
    public Bitmap.Config bitmapConfig;

    LoadConfig(Context context) {
        this.context = context;
    }

    /** Returns this config itself, ready for into(). */
    public LoadConfig build() {
        return this;
    }

    /** Loads into the view. */
    public void into(ImageView view) {
        imageView = view;
        ImageLoaderManager.loader.load(this);
    }

    /** Receives the loaded resource, or null on failure; needBitmap asks for a Bitmap. */
    public abstract static class Callback {
        public boolean needBitmap;

        public abstract void onResult(Object result);
    }
}
