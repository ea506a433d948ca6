/*
 * The request manager Glide creates for the app through GeneratedRequestManagerFactory. Its as
 * method creates GlideRequest, and RequestManager routes asBitmap, asDrawable and each load
 * through as, so the overrides here only cast the superclass results to GlideRequest for callers.
 */
package com.app.imageloader.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;

import java.io.File;

/**
 * The app's request manager: its requests are {@link GlideRequest}s.
 */
public class GlideRequests extends RequestManager {

    /**
     * Called from GeneratedRequestManagerFactory; the lifecycle ties the requests to whatever
     * Glide.with resolved, such as an Activity or Fragment.
     */
    public GlideRequests(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                         @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
        super(glide, lifecycle, treeNode, context);
    }

    /**
     * This is the one method that creates builders, so any result type not built here would break
     * the casts in the other overrides.
     */
    @Override
    @NonNull
    public <ResourceType> GlideRequest<ResourceType> as(@NonNull Class<ResourceType> resourceClass) {
        // glide and context are RequestManager's fields set by the constructor above.
        return new GlideRequest<>(glide, this, resourceClass, context);
    }

    /**
     * Glide's asBitmap calls as with Bitmap and then applies bitmap decoding, which returns the
     * same builder or a clone, so it stays a GlideRequest.
     */
    @Override
    @NonNull
    public GlideRequest<Bitmap> asBitmap() {
        return (GlideRequest<Bitmap>) super.asBitmap();
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> asDrawable() {
        return (GlideRequest<Drawable>) super.asDrawable();
    }

    /**
     * Each load goes through asDrawable and then the builder's load, whose GlideRequest override
     * keeps the type.
     */
    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Object model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable String model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Drawable model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Integer model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable File model) {
        return (GlideRequest<Drawable>) super.load(model);
    }

    @Override
    @NonNull
    public GlideRequest<Drawable> load(@Nullable Uri model) {
        return (GlideRequest<Drawable>) super.load(model);
    }
}
