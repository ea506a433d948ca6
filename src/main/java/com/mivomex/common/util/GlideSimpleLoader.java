/*
 * Loads preview images for ImageWatcher through Glide in two ways. loadFile fetches the image as a
 * local file and hands it to a file listener. load decodes a drawable no larger than the screen
 * and relays its start, success and failure to the viewer's callback. Both build their request
 * from the image view's context.
 */
package com.mivomex.common.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.app.imageloader.glide.GlideApp;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.velvatra.lux.utils.LuxScreenUtil;
import com.velvatra.perviewphoto.ImageWatcher;

import java.io.File;

@Deprecated
public class GlideSimpleLoader implements ImageWatcher.Loader {

    @SuppressLint("CheckResult")
    @Override
    public void loadFile(ImageView imageView, String url, ImageWatcher.ILoadFileListener fileListener) {
        GlideApp.with(imageView.getContext())
                .asFile()
                .load(url)
                .into(new SimpleTarget<File>() {
                    @Override
                    public void onResourceReady(@NonNull File file, @Nullable Transition<? super File> transition) {
                        // The listener may be null, and then the downloaded file is ignored.
                        if (null != fileListener) {
                            // Exceptions thrown by the listener are caught here, so they don't
                            // escape from Glide's target callback.
                            try {
                                fileListener.onFileLoaded(file, imageView, url);
                            } catch (Exception e) {
                            }
                        }
                    }
                });
    }

    @Override
    public void load(ImageView imageView, String url, ImageWatcher.LoadCallback callback) {
        // The override caps decoding at the screen's width and height, so a large image is
        // downsampled to about screen size instead of being decoded at full resolution.
        GlideApp.with(imageView.getContext())
                .asDrawable()
                .override(LuxScreenUtil.getScreenWidth(imageView.getContext()), LuxScreenUtil.getScreenHeight(imageView.getContext()))
                .load(url)
                .into(new SimpleTarget<Drawable>() {

                    @Override
                    public void onResourceReady(@NonNull Drawable drawable, @Nullable Transition<? super Drawable> transition) {
                        callback.onResourceReady(imageView, drawable);
                    }

                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        callback.onLoadFailed(imageView, errorDrawable);
                    }

                    @Override
                    public void onLoadStarted(@Nullable Drawable placeholder) {
                        callback.onLoadStarted(imageView, placeholder);
                    }
                });
    }
}
