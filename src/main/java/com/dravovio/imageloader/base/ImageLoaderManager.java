package com.dravovio.imageloader.base;

import android.app.Activity;

import com.dravovio.imageloader.glideloader.GlideImageLoader;

/**
 * Entry point of the image loader: a new LoadConfig for an activity, loaded through Glide.
 */
public final class ImageLoaderManager {
    static final ImageLoader loader = new GlideImageLoader();

    public static LoadConfig newConfig(Activity activity) {
        return new LoadConfig(activity);
    }
}
