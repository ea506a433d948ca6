/*
 * Checks each image delivered into its view, warning in the log when the image has far more pixels
 * than the view shows. It never consumes the callback.
 */
package com.app.imagemonitor;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.velvatra.util.log.LogUtil;

/**
 * Told of one image load into a view: logs an image whose pixels pass the monitor's ratio of the
 * view's, with its source.
 */
public class MonitorRequestListener implements RequestListener<Drawable> {

    /**
     * Its size is read when the resource is ready, so it is the size the view has after layout,
     * not when the listener was made.
     */
    private final View view;

    public MonitorRequestListener(View view) {
        this.view = view;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        // Products are taken in long so large dimensions cannot overflow int; a view not yet laid
        // out gives 0 and is skipped below.
        long viewPixels = (long) view.getWidth() * view.getHeight();
        long imagePixels = (long) resource.getIntrinsicWidth() * resource.getIntrinsicHeight();
        // With ratio 2, a 1080x1080 image (1,166,400 px) in a 500x500 view (250,000 px) passes
        // 500,000 and is logged.
        if (viewPixels > 0 && imagePixels > viewPixels * ImageMonitor.getRatio()) {
            LogUtil.warn("ImageMonitor", "image " + resource.getIntrinsicWidth() + "x" + resource.getIntrinsicHeight()
                    + " in a view of " + view.getWidth() + "x" + view.getHeight() + ": " + model);
        }
        // Returning false leaves Glide to set the drawable on the target as usual.
        return false;
    }
}
