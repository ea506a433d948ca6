/*
 * Collects image request settings in a Builder and turns them into Glide RequestOptions. build
 * copies the Builder's fields through the static getters into a new GlideOptionsBuilder and then
 * calls buildRequestOptions on it, so later changes to the Builder leave options already built
 * unchanged. At most one transformation branch applies, chosen by a fixed priority, while
 * placeholder, error drawable and disk cache strategy are applied independently.
 */
package com.velvatra.util.image.glide;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;

import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bx.soraka.trace.core.AppMethodBeat;

import jp.wasabeef.glide.transformations.BlurTransformation;

public class GlideOptionsBuilder {
    public boolean dontAnimate;
    public int cornerRadius;
    public int blurRadius;
    public Object placeholder;
    public DiskCacheStrategy diskCacheStrategy;
    public Transformation<Bitmap> transformation;
    public int placeholderId;
    public boolean centerCrop;

    @SuppressLint("CheckResult")
    public final RequestOptions buildRequestOptions() {
        AppMethodBeat.i(20598);
        RequestOptions options = new RequestOptions();

        // Only the first matching branch runs: a custom transformation wins over everything, then
        // corner radius with centerCrop, then dontAnimate, which suppresses rounding, blur and
        // crop. For example cornerRadius 8 with blurRadius 10 and no centerCrop gives
        // RoundedCorners(8) and no blur.
        if (transformation != null) {
            options.transform(transformation);
        } else if (cornerRadius > 0 && centerCrop) {
            options.transform(new MultiTransformation<Bitmap>(new CenterCrop(), new RoundedCorners(cornerRadius)));
        } else if (dontAnimate) {
            options.dontAnimate();
        } else if (cornerRadius > 0) {
            options.transform(new RoundedCorners(cornerRadius));
        } else if (blurRadius > 0) {
            options.transform(new BlurTransformation(blurRadius));
        } else if (centerCrop) {
            options.transform(new CenterCrop());
        }

        // A Drawable or an Integer resource id becomes the loading placeholder; any other type is
        // silently ignored.
        if (placeholder != null) {
            if (placeholder instanceof Drawable) {
                options.placeholder((Drawable) placeholder);
            } else if (placeholder instanceof Integer) {
                options.placeholder((Integer) placeholder);
            }
        }

        // Zero or negative values, such as the -1 passed by GlideImageLoader, set no error
        // drawable.
        if (placeholderId > 0) {
            options.error(placeholderId);
        }

        // Null keeps Glide's default disk cache strategy.
        if (diskCacheStrategy != null) {
            options.diskCacheStrategy(diskCacheStrategy);
        }

        AppMethodBeat.o(20598);
        return options;
    }

    private GlideOptionsBuilder(Builder builder) {
        AppMethodBeat.i(20596);
        this.transformation = Builder.getTransformation(builder);
        this.dontAnimate = Builder.getDontAnimate(builder);
        this.cornerRadius = Builder.getCornerRadius(builder);
        this.blurRadius = Builder.getBlurRadius(builder);
        this.placeholder = Builder.getPlaceholder(builder);
        this.placeholderId = Builder.getPlaceholderId(builder);
        this.diskCacheStrategy = Builder.getDiskCacheStrategy(builder);
        this.centerCrop = Builder.isCenterCrop(builder);
        AppMethodBeat.o(20596);
    }

    public static Builder newBuilder() {
        AppMethodBeat.i(20597);
        Builder builder = new Builder();
        AppMethodBeat.o(20597);
        return builder;
    }

    public static RequestOptions toRequestOptions(GlideOptionsBuilder builder) {
        AppMethodBeat.i(20601);
        RequestOptions requestOptions = builder.buildRequestOptions();
        AppMethodBeat.o(20601);
        return requestOptions;
    }

    /**
     * Mutable holder of settings; placeholder, placeholderId and cornerRadius have chaining
     * setters, and the other public fields are assigned directly. Instances come only from
     * newBuilder, since the constructor is private.
     */
    public static final class Builder {
        public boolean dontAnimate;
        public int cornerRadius;
        public int blurRadius;
        public Object placeholder;
        public DiskCacheStrategy diskCacheStrategy;
        public Transformation<Bitmap> transformation;
        public int placeholderId;
        public boolean centerCrop;

        private Builder() {
        }

        /**
         * Each call makes a fresh snapshot and a fresh RequestOptions, so one Builder can be built
         * more than once.
         */
        public RequestOptions build() {
            AppMethodBeat.i(20592);
            RequestOptions build = GlideOptionsBuilder.toRequestOptions(new GlideOptionsBuilder(this));
            AppMethodBeat.o(20592);
            return build;
        }

        /**
         * buildRequestOptions passes this id to error, and only when it is above zero.
         */
        public Builder setPlaceholderId(@DrawableRes int id) {
            this.placeholderId = id;
            return this;
        }

        public Builder setPlaceholder(Object placeholder) {
            this.placeholder = placeholder;
            return this;
        }

        public Builder setCornerRadius(int radius) {
            this.cornerRadius = radius;
            return this;
        }

        /**
         * These static accessors read the builder's fields for the outer class's private
         * constructor.
         */
        public static boolean getDontAnimate(Builder builder) {
            return builder.dontAnimate;
        }

        public static int getCornerRadius(Builder builder) {
            return builder.cornerRadius;
        }

        public static int getBlurRadius(Builder builder) {
            return builder.blurRadius;
        }

        public static Object getPlaceholder(Builder builder) {
            return builder.placeholder;
        }

        public static DiskCacheStrategy getDiskCacheStrategy(Builder builder) {
            return builder.diskCacheStrategy;
        }

        public static Transformation<Bitmap> getTransformation(Builder builder) {
            return builder.transformation;
        }

        public static int getPlaceholderId(Builder builder) {
            return builder.placeholderId;
        }

        public static boolean isCenterCrop(Builder builder) {
            return builder.centerCrop;
        }
    }
}
