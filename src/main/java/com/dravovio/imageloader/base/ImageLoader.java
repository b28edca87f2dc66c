package com.dravovio.imageloader.base;

import android.support.annotation.NonNull;

/**
 * Loads the image that a LoadConfig describes into its view or callback.
 */
public interface ImageLoader {
    void load(@NonNull LoadConfig config);
}
