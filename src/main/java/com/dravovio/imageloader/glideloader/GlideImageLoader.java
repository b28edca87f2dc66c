/*
 * Turns a LoadConfig into one Glide request and starts it, either into the config's ImageView or,
 * when there is no view, into a target that discards the resource. load picks the model, adds
 * cross-fade, cache, size, downsample, decode format and transformation options, and registers a
 * listener that passes the result to the callback. For circle or rounded-corner loads,
 * applyPlaceholder and applyError attach separate thumbnail and error requests so the placeholder
 * and error image get the same shape; otherwise they are set as plain options.
 * SingleTransformation and MultiTransformation adapt BaseTransformation objects to Glide, lending
 * them Glide's bitmap pool through BitmapProvider and supplying cache keys.
 */
package com.dravovio.imageloader.glideloader;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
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

/**
 * Holds no fields; everything a load needs comes from the LoadConfig passed to it.
 */
public final class GlideImageLoader implements ImageLoader {

    @Override
    public final void load(@NonNull LoadConfig config) {
        // With neither a view to fill nor a callback to notify, the result would have no consumer,
        // so no request is made.
        if (config.imageView == null && config.callback == null) return;
        RequestManager glideRequests = Glide.with(config.context);
        RequestBuilder requestBuilder;

        RequestBuilder<Bitmap> bitmapRequestBuilder = null;
        // True when the config asks for a bitmap or the callback needs one. It decides between a
        // Bitmap and the default Drawable request here, and later between bitmap and drawable
        // cross-fade, placeholder and error requests.
        boolean needRequestBitmap = config.asBitmap || (config.callback != null && config.callback.needBitmap);
        if (needRequestBitmap) {
            bitmapRequestBuilder = glideRequests.asBitmap();
        }
        // Model precedence is a non-empty url, then uri, then a resource id other than
        // Integer.MIN_VALUE; config.file is the fallback and is passed without a check.
        if (config.url != null && !TextUtils.isEmpty(config.url)) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.load(config.url) : bitmapRequestBuilder.load(config.url);
        } else if (config.uri != null) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.load(config.uri) : bitmapRequestBuilder.load(config.uri);
        } else if (config.resourceId != Integer.MIN_VALUE) {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.load(config.resourceId) : bitmapRequestBuilder.load(config.resourceId);
        } else {
            requestBuilder = bitmapRequestBuilder == null ? glideRequests.load(config.file) : bitmapRequestBuilder.load(config.file);
        }

        TransitionOptions transitionOptions = null;
        // Cross-fade is only added for a positive duration. The same transitionOptions value is
        // reused for the error request in applyError.
        if (config.crossFadeDuration > 0) {
            // One cross-fade factory with cross-fade enabled backs both the bitmap and the
            // drawable transition options.
            com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder crossFadeBuilder = new com.bumptech.glide.request.transition.DrawableCrossFadeFactory.Builder(config.crossFadeDuration);
            crossFadeBuilder.setCrossFadeEnabled(true);
            com.bumptech.glide.request.transition.DrawableCrossFadeFactory crossFadeFactory = crossFadeBuilder.build();
            // The transition type has to match the resource type of the request, so bitmap
            // requests take BitmapTransitionOptions and drawable requests
            // DrawableTransitionOptions.
            transitionOptions = needRequestBitmap ? BitmapTransitionOptions.withCrossFade(crossFadeFactory) : com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade(crossFadeFactory);
            requestBuilder = requestBuilder.transition(transitionOptions);
        }

        // Each later step assigns the returned options back to this variable before they are
        // applied at the end.
        RequestOptions options = RequestOptions.skipMemoryCacheOf(config.skipMemoryCache);
        // disk cache strategy, 0 keeps the default
        if (config.diskCacheStrategy != 0) {
            // Codes 1 to 4 select NONE, ALL, DATA and RESOURCE; any other non-zero code matches no
            // case and keeps the default strategy.
            switch (config.diskCacheStrategy) {
                case 1:
                    options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.NONE);
                    break;
                case 2:
                    options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL);
                    break;
                case 3:
                    options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.DATA);
                    break;
                case 4:
                    options = options.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.RESOURCE);
                    break;
            }
        }

        // Both sides positive gives an exact size, for example 200 and 100 asks for 200x100. Width
        // 0 and height 100 with a view and no negative value skips both branches, leaving the size
        // to the view.
        if (config.width > 0 && config.height > 0) {
            options = options.override(config.width, config.height);
        } else if (config.width < 0 || config.height < 0 || config.imageView == null) {
            // no target view or a negative size: load at the original size
            options = options.override(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, com.bumptech.glide.request.target.Target.SIZE_ORIGINAL);
        }

        if (config.scaleType != null) {
            if (config.imageView != null) {
                // The view's scale type is set from the same value that picks the downsample
                // strategy below.
                config.imageView.setScaleType(config.scaleType);
            }
            // FIT_CENTER picks one option. Every other scale type shares the other one.
            if (ScaleTypeUtil.toIndex(config.scaleType) != ImageView.ScaleType.FIT_CENTER.ordinal()) {
                options = options.downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.CENTER_OUTSIDE);
            } else {
                options = options.downsample(com.bumptech.glide.load.resource.bitmap.DownsampleStrategy.FIT_CENTER);
            }
        }

        // Transformations run in this list's order inside one MultiTransformation: blur first,
        // then at most one shape, then the config's own list.
        List<BaseTransformation> transformations = new ArrayList<>(2);
        if (config.blurSampling > 0) {//模糊
            transformations.add(new BlurTransformation(config.blurRadius, config.blurSampling));
        }
        // Only one shape is used: circle takes priority over a single corner radius, which takes
        // priority over per-corner radii.
        if (config.circle) {//圆形
            CircleTransformation transformation = new CircleTransformation(config.scaleType);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            // The shape is wrapped for the placeholder and error requests, applyPlaceholder
            // running first and its builder passed on to applyError, and the same shape object is
            // also added to the list for the main image.
            requestBuilder = applyError(config, needRequestBitmap, transitionOptions, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else if (config.cornerRadius > 0.0f) {//圆角
            RoundCornerTransformation transformation = new RoundCornerTransformation(config.scaleType, config.cornerRadius);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            requestBuilder = applyError(config, needRequestBitmap, transitionOptions, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else if (config.cornerRadii != null && config.cornerRadii.length == 8) {
            RoundCornerTransformation transformation = new RoundCornerTransformation(config.scaleType, config.cornerRadii);
            SingleTransformation singleTransformation = new SingleTransformation(transformation);
            requestBuilder = applyError(config, needRequestBitmap, transitionOptions, applyPlaceholder(config, needRequestBitmap, requestBuilder, singleTransformation), singleTransformation);
            transformations.add(transformation);
        } else {
            // With no shape, the placeholder and error are set directly on the options, the
            // resource id form before the drawable form for each.
            options = options.placeholder(config.placeholderResId).placeholder(config.placeholderDrawable).error(config.errorResId).error(config.errorDrawable);
        }
        if (config.transformations != null) {
            transformations.addAll(config.transformations);
        }
        // An empty list adds no transform option at all.
        if (transformations.size() > 0) {
            options = options.transform(new MultiTransformation(transformations));
        }

        // RGB_565 asks for the 16-bit decode format, any other non-null config asks for ARGB_8888,
        // and null keeps the default.
        if (config.bitmapConfig != null) {
            if (config.bitmapConfig == Bitmap.Config.RGB_565) {
                options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_RGB_565);
            } else {
                options = options.format(com.bumptech.glide.load.DecodeFormat.PREFER_ARGB_8888);
            }
        }

        // Options are applied after the transition and any thumbnail and error requests have been
        // attached to the builder.
        requestBuilder = requestBuilder.apply(options);
        if (config.callback != null) {
            // The callback receives the loaded resource, a Bitmap or a Drawable depending on
            // needRequestBitmap, or null on failure; returning false in both methods lets Glide
            // still hand the result to the target.
            requestBuilder.listener(new RequestListener() {
                @Override
                public final boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target target, boolean isFirstResource) {
                    config.callback.onResult(null);
                    return false;
                }

                @Override
                public final boolean onResourceReady(Object resource, Object model, com.bumptech.glide.request.target.Target target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                    config.callback.onResult(resource);
                    return false;
                }
            });
        }

        if (config.imageView != null) {
            requestBuilder.into(config.imageView);
        } else {
            // Reaching here means there is no view, so the early return guarantees a callback and
            // the listener above delivers the result; this target only lets the request run.
            requestBuilder.into(new com.bumptech.glide.request.target.SimpleTarget() {
                @Override
                public final void onResourceReady(@NonNull Object resource, @Nullable com.bumptech.glide.request.transition.Transition transition) {
                }
            });
        }
    }

    /**
     * Attaches a thumbnail request for the placeholder resource id, else the placeholder drawable,
     * with the shape applied so it shows shaped while the main image loads. With neither set
     * nothing is attached, and the passed builder is returned in both cases.
     */
    @NonNull
    private static RequestBuilder applyPlaceholder(@NonNull LoadConfig config, boolean needRequestBitmap, RequestBuilder requestBuilder, com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation) {
        RequestManager glideRequests = Glide.with(config.context);
        if (config.placeholderResId != Integer.MIN_VALUE) {
            requestBuilder.thumbnail((needRequestBitmap ? glideRequests.asBitmap().load(config.placeholderResId) : glideRequests.load(config.placeholderResId)).apply(RequestOptions.bitmapTransform(transformation)));
        } else if (config.placeholderDrawable != null) {
            requestBuilder.thumbnail((needRequestBitmap ? glideRequests.asBitmap().load(config.placeholderDrawable) : glideRequests.load(config.placeholderDrawable)).apply(RequestOptions.bitmapTransform(transformation)));
        }
        return requestBuilder;
    }

    /**
     * Attaches an error request for the error resource id, else the error drawable, with the shape
     * applied and with the main request's cross-fade when one was built; with neither set nothing
     * is attached.
     */
    @NonNull
    private static RequestBuilder applyError(@NonNull LoadConfig config, boolean needRequestBitmap, TransitionOptions transitionOptions, RequestBuilder requestBuilder, com.bumptech.glide.load.resource.bitmap.BitmapTransformation transformation) {
        RequestManager glideRequests = Glide.with(config.context);
        if (config.errorResId != Integer.MIN_VALUE) {
            requestBuilder.error((transitionOptions != null ? (needRequestBitmap ? glideRequests.asBitmap().load(config.errorResId) : glideRequests.load(config.errorResId)).transition(transitionOptions) : (needRequestBitmap ? glideRequests.asBitmap().load(config.errorResId) : glideRequests.load(config.errorResId))).apply(RequestOptions.bitmapTransform(transformation)));
        } else if (config.errorDrawable != null) {
            requestBuilder.error((transitionOptions != null ? (needRequestBitmap ? glideRequests.asBitmap().load(config.errorDrawable) : glideRequests.load(config.errorDrawable)).transition(transitionOptions) : (needRequestBitmap ? glideRequests.asBitmap().load(config.errorDrawable) : glideRequests.load(config.errorDrawable))).apply(RequestOptions.bitmapTransform(transformation)));
        }
        return requestBuilder;
    }

    //-- transformation ------------------------------------------------------------------
    private static final class SingleTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation implements BaseTransformation.BitmapProvider {
        /**
         * Pool saved on the latest transform call; getBitmap returns null until transform has run
         * once.
         */
        private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
        private BaseTransformation transformation;

        private SingleTransformation(@NonNull BaseTransformation transformation) {
            this.transformation = transformation;
        }

        /**
         * Sets itself as the bitmap provider only when the wrapped transformation has none. Since
         * load hands the same object to a MultiTransformation too, whichever wrapper runs first
         * stays the provider.
         */
        @Override
        protected final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
            bitmapPool = pool;
            if (this.transformation.bitmapProvider == null) this.transformation.bitmapProvider = this;
            return this.transformation.transform(toTransform, outWidth, outHeight);
        }

        @Override
        public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
            // Reuses a bitmap from Glide's pool for the given size and config.
            return bitmapPool == null ? null : bitmapPool.get(width, height, config);
        }

        /**
         * Equal only when both wrapped keys are equal; with a null key an instance equals nothing
         * but itself, and hashCode then falls back to the superclass.
         */
        @Override
        public final boolean equals(Object o) {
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
        public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            if (transformation.getKey() != null) {
                messageDigest.update(transformation.getKey().getBytes());
            }
        }
    }

    /**
     * Runs each transformation in collection order, each taking the previous output, so blur
     * followed by circle yields a blurred circle.
     */
    private static final class MultiTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation implements BaseTransformation.BitmapProvider {
        private com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool bitmapPool;
        private final Collection<BaseTransformation> transformations;

        private MultiTransformation(Collection<BaseTransformation> transformations) {
            this.transformations = transformations;
        }

        @Override
        protected final Bitmap transform(@NonNull com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool pool, @NonNull Bitmap resource, int outWidth, int outHeight) {
            bitmapPool = pool;
            Bitmap previous = resource;
            for (BaseTransformation transformation : transformations) {
                // Each transformation without a provider gets this wrapper's pool as its source of
                // bitmaps.
                if (transformation.bitmapProvider == null) transformation.bitmapProvider = this;
                previous = transformation.transform(previous, outWidth, outHeight);
            }
            return previous;
        }

        @Override
        public final Bitmap getBitmap(int width, int height, Bitmap.Config config) {
            return bitmapPool == null ? null : bitmapPool.get(width, height, config);
        }

        @Override
        public final boolean equals(Object o) {
            // Equality and hashCode follow the collection's own, so they rest on each
            // BaseTransformation's equals and hashCode.
            if (o instanceof MultiTransformation) return transformations.equals(((MultiTransformation) o).transformations);
            else return super.equals(o);
        }

        @Override
        public final int hashCode() {
            return transformations.hashCode();
        }

        @Override
        public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
            // Keys are added in list order, so the same transformations in another order give a
            // different disk cache key; null keys are skipped.
            for (BaseTransformation transformation : transformations) {
                if (transformation.getKey() != null) {
                    messageDigest.update(transformation.getKey().getBytes());
                }
            }
        }
    }
}
