/*
 * Decodes a drawable resource through the application's resources, lowering the pixel format on
 * old API levels and restoring the caller's options afterwards.
 */
package com.lanmero.shuttlebus.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;

import com.lanmero.shuttlebus.app.AppEngine;

public final class BitmapUtils {

    public static Bitmap decodeBitmap(int drawableId, BitmapFactory.Options opts) {
        if (null == opts) {
            opts = new BitmapFactory.Options();
        }
        Bitmap.Config configBackUp = opts.inPreferredConfig;
        // At API 16 or lower, a config other than ARGB_8888 (null included) becomes ARGB_4444,
        // which uses two bytes per pixel instead of four. A fresh Options already prefers
        // ARGB_8888, so it is left as is.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN && opts.inPreferredConfig != Bitmap.Config.ARGB_8888) {
            opts.inPreferredConfig = Bitmap.Config.ARGB_4444;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(
                AppEngine.getInstance().getResources(), drawableId, opts);
        opts.inPreferredConfig = configBackUp;
        return bitmap;
    }
}
