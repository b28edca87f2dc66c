package com.dravovio.imageloader.glideloader;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.c_2;
import com.bumptech.glide.e.d;
import com.bumptech.glide.e.e;
import com.bumptech.glide.i;
import com.bumptech.glide.j;
import com.bumptech.glide.k;
import com.bumptech.glide.load.d.a.f;
import com.dravovio.imageloader.base.ImageLoader;
import com.dravovio.imageloader.base.LoadConfig;
import com.dravovio.imageloader.base.transform.BaseTransformation;
import com.dravovio.imageloader.base.transform.BlurTransformation;
import com.dravovio.imageloader.base.transform.CircleTransformation;
import com.dravovio.imageloader.base.transform.RoundCornerTransformation;
import com.dravovio.imageloader.base.transform.ScaleTypeUtil;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public final class GlideImageLoader implements ImageLoader {

    @Override
    public final void load(@NonNull LoadConfig config) {
        // Nothing could receive the result without a view or a callback, so no request is built.
        if (config.imageView == null && config.callback == null) return;
        j glideRequests = c_2.b(config.context);
        i requestBuilder;

        i<Bitmap> bitmapRequestBuilder = null;
        // A callback asking for a bitmap forces the bitmap path. Every builder below, including
        // placeholder and error requests, follows this flag so they all produce the same resource
        // type.
        boolean needRequestBitmap = config.asBitmap || (config.callback != null && config.callback.needBitmap);
        if (needRequestBitmap) {
            bitmapRequestBuilder = glideRequests.d();
        }
        // The first usable source wins: a non-empty url, then uri, then resourceId unless it is
        // Integer.MIN_VALUE, which marks it unset. Otherwise file is used even when it is null.
        if (config.url != null && !TextUtils.isEmpty(config.url)) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.a(config.url) : bitmapRequestBuilder.a(config.url);
        } else if (config.uri != null) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.a(config.uri) : bitmapRequestBuilder.a(config.uri);
        } else if (config.resourceId != Integer.MIN_VALUE) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.a(config.resourceId) : bitmapRequestBuilder.a(config.resourceId);
        } else {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.a(config.file) : bitmapRequestBuilder.a(config.file);
        }

        k centerCrop = null;
        // Cross-fade is only added for a positive duration. The same centerCrop value is reused
        // for the error request in applyError.
        if (config.crossFadeDuration > 0) {
            com.bumptech.glide.e.b.c.a_2 crossFadeBuilder = new com.bumptech.glide.e.b.c.a_2(config.crossFadeDuration);
            crossFadeBuilder.a = true;
            com.bumptech.glide.e.b.c crossFadeFactory = crossFadeBuilder.a();
            centerCrop = needRequestBitmap ? f.a(crossFadeFactory) : com.bumptech.glide.load.d.c.c.a(crossFadeFactory);
            requestBuilder = requestBuilder.a(centerCrop);
        }

        e options = e.a(config.skipMemoryCache);
        // disk cache strategy, 0 keeps the default
        if (config.diskCacheStrategy != 0) {
            switch (config.diskCacheStrategy) {
                case 1:
                    options = options.b(com.bumptech.glide.load.b.i.b);
                    break;
                case 2:
                    options = options.b(com.bumptech.glide.load.b.i.a);
                    break;
                case 3:
                    options = options.b(com.bumptech.glide.load.b.i.c);
                    break;
                case 4:
                    options = options.b(com.bumptech.glide.load.b.i.d);
                    break;
            }
        }

        // Zero with a view keeps the default size. For example, width 200, height 0 and an
        // imageView matches neither branch.
        if (config.width > 0 && config.height > 0) {
            options = options.b(config.width, config.height);
        } else if (config.width < 0 || config.height < 0 || config.imageView == null) {
            // no target view or a negative size: load at the original size
            options = options.b(Integer.MIN_VALUE, Integer.MIN_VALUE);
        }

        if (config.scaleType != null) {
            if (config.imageView != null) {
                config.imageView.setScaleType(config.scaleType);
            }
            // ScaleTypeUtil index 3 picks one option. Every other scale type shares the other one.
            if (ScaleTypeUtil.toIndex(config.scaleType) != 3) {
                options = options.a(com.bumptech.glide.load.d.a.k.b);
            } else {
                options = options.a(com.bumptech.glide.load.d.a.k.a);
            }
        }

        // The order is blur first, then the shape, then the caller's transformations. Each step
        // transforms the previous step's output.
        List<BaseTransformation> transformations = new ArrayList<>(2);
        if (config.blurSampling > 0) {//模糊
            transformations.add(new BlurTransformation(config.blurRadius, config.blurSampling));
        }
        // Circle overrides cornerRadius, which overrides cornerRadii. cornerRadii is used only
        // with exactly 8 values.
        if (config.circle) {//圆形
            CircleTransformation transformation = new CircleTransformation(config.scaleType);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            // Placeholder and error become separate requests carrying only the shape, so they get
            // the outline without blur or custom transformations.
            requestBuilder = applyError(config, needRequestBitmap, centerCrop, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else if (config.cornerRadius > 0.0f) {//圆角
            RoundCornerTransformation transformation = new RoundCornerTransformation(config.scaleType, config.cornerRadius);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            requestBuilder = applyError(config, needRequestBitmap, centerCrop, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else if (config.cornerRadii != null && config.cornerRadii.length == 8) {
            RoundCornerTransformation transformation = new RoundCornerTransformation(config.scaleType, config.cornerRadii);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            requestBuilder = applyError(config, needRequestBitmap, centerCrop, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else {
            // Without a shape, placeholder and error go straight into the options instead of
            // separate requests.
            options = options.a(config.placeholderResId).a(config.placeholderDrawable).b(config.errorResId).b(config.errorDrawable);
        }
        if (config.transformations != null) {
            transformations.addAll(config.transformations);
        }
        if (transformations.size() > 0) {
            options = options.a(new MultiTransformation(transformations), true);
        }

        // Any config other than RGB_565 maps to ARGB_8888. Null leaves the default.
        if (config.bitmapConfig != null) {
            if (config.bitmapConfig == Bitmap.Config.RGB_565) {
                options = options.a(com.bumptech.glide.load.b_2.PREFER_RGB_565);
            } else {
                options = options.a(com.bumptech.glide.load.b_2.PREFER_ARGB_8888);
            }
        }

        requestBuilder = requestBuilder.a(options);
        if (config.callback != null) {
            // The callback gets null from the first method and the loaded resource from the
            // second. Both return false.
            requestBuilder.c = new d() {
                @Override
                public final boolean a() {
                    config.callback.onResult(null);
                    return false;
                }

                @Override
                public final boolean a(Object resource, Object model, com.bumptech.glide.e.a.i target, boolean isFirstResource) {
                    config.callback.onResult(resource);
                    return false;
                }
            };
        }

        if (config.imageView != null) {
            requestBuilder.a(config.imageView);
        } else {
            requestBuilder.a(new com.bumptech.glide.e.a.f() {
                @Override
                public final void a(@NonNull Object resource, @Nullable com.bumptech.glide.e.b.f transition) {
                }
            });
        }
    }

    @NonNull
    private static i applyPlaceholder(@NonNull LoadConfig config, boolean needRequestBitmap, i requestBuilder, com.bumptech.glide.load.d.a.e transformation) {
        j glideRequests = c_2.b(config.context);
        if (config.placeholderResId != Integer.MIN_VALUE) {
            requestBuilder.d = (needRequestBitmap ? glideRequests.d().a(config.placeholderResId) : glideRequests.a(config.placeholderResId)).a(e.a(transformation));
        } else if (config.placeholderDrawable != null) {
            requestBuilder.d = (needRequestBitmap ? glideRequests.d().a(config.placeholderDrawable) : glideRequests.a(config.placeholderDrawable)).a(e.a(transformation));
        }
        return requestBuilder;
    }

    @NonNull
    private static i applyError(@NonNull LoadConfig config, boolean needRequestBitmap, k transform, i requestBuilder, com.bumptech.glide.load.d.a.e transformation) {
        j glideRequests = c_2.b(config.context);
        if (config.errorResId != Integer.MIN_VALUE) {
            requestBuilder.e_3 = (transform != null ? (needRequestBitmap ? glideRequests.d().a(config.errorResId) : glideRequests.a(config.errorResId)).a(transform) : (needRequestBitmap ? glideRequests.d().a(config.errorResId) : glideRequests.a(config.errorResId))).a(e.a(transformation));
        } else if (config.errorDrawable != null) {
            requestBuilder.e_3 = (transform != null ? (needRequestBitmap ? glideRequests.d().a(config.errorDrawable) : glideRequests.a(config.errorDrawable)).a(transform) : (needRequestBitmap ? glideRequests.d().a(config.errorDrawable) : glideRequests.a(config.errorDrawable))).a(e.a(transformation));
        }
        return requestBuilder;
    }

    //-- transformation ------------------------------------------------------------------
    private static final class SingleTransformation extends com.bumptech.glide.load.d.a.e implements BaseTransformation.BitmapProvider {
        /**
         * The shape instance is also in the main list, so whichever wrapper runs first becomes its
         * bitmapProvider and keeps that role.
         */
        private com.bumptech.glide.load.b.a.e bitmapPool;
        private BaseTransformation transformation;

        private SingleTransformation(@NonNull BaseTransformation transformation) {
            this.transformation = transformation;
        }

        @Override
        protected final Bitmap a(@NonNull com.bumptech.glide.load.b.a.e pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            // The pool is stored on every call so getBitmap can hand out pooled bitmaps during
            // transform.
            bitmapPool = pool;
            if (this.transformation.bitmapProvider == null) this.transformation.bitmapProvider = this;
            return this.transformation.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
            // Returns null before the first transform call.
            return bitmapPool == null ? null : bitmapPool.a(width, height, config);
        }

        @Override
        public final boolean equals(Object o) {
            // Equality, hash and digest all depend on getKey. A null key makes an instance equal
            // only to itself and adds nothing to the digest.
            if (this == o) return true;
            if (o instanceof SingleTransformation) {
                if (transformation.getKey() != null) {
                    return transformation.getKey().equals(((SingleTransformation) o).transformation.getKey());
                }
            }
            return false;
        }

        @Override
        public final int hashCode() {
            return transformation.getKey() != null ? transformation.getKey().hashCode() : super.hashCode();
        }

        @Override
        public final void a(@NonNull MessageDigest messageDigest) {
            if (transformation.getKey() != null) {
                // getBytes uses the platform default charset.
                messageDigest.update(transformation.getKey().getBytes());
            }
        }
    }

    /**
     * Applies the whole list in order and feeds each output into the next. It holds the caller's
     * list instance, not a copy.
     */
    private static final class MultiTransformation extends com.bumptech.glide.load.d.a.e implements BaseTransformation.BitmapProvider {
        private com.bumptech.glide.load.b.a.e bitmapPool;
        private final Collection<BaseTransformation> transformations;

        private MultiTransformation(Collection<BaseTransformation> transformations) {
            this.transformations = transformations;
        }

        @Override
        protected final Bitmap a(@NonNull com.bumptech.glide.load.b.a.e pool, @NonNull Bitmap resource, int outWidth, int outHeight) {
            bitmapPool = pool;
            Bitmap previous = resource;
            for (BaseTransformation transformation : transformations) {
                if (transformation.bitmapProvider == null) transformation.bitmapProvider = this;
                previous = transformation.transform(previous, outWidth, outHeight);
            }
            return previous;
        }

        @Override
        public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
            return bitmapPool == null ? null : bitmapPool.a(width, height, config);
        }

        @Override
        public final boolean equals(Object o) {
            // List equality is order-sensitive, so the same transformations in a different order
            // are not equal.
            if (o instanceof MultiTransformation) return transformations.equals(((MultiTransformation) o).transformations);
            else return super.equals(o);
        }

        @Override
        public final int hashCode() {
            return transformations.hashCode();
        }

        @Override
        public final void a(@NonNull MessageDigest messageDigest) {
            // The digest is the keys joined in list order, and null keys are skipped. So lists
            // that differ only by keyless entries produce the same digest.
            for (BaseTransformation transformation : transformations) {
                if (transformation.getKey() != null) {
                    messageDigest.update(transformation.getKey().getBytes());
                }
            }
        }
    }
}
