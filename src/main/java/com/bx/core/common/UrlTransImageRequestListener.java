/*
 * Reports each Glide drawable request's outcome to an optional ImageCallBackListener, paired with
 * the stored ImageView. On failure it also logs url and transUrl and records url in the loader's
 * failedUrls set. The caller fills the public fields before the request starts. On success the
 * Drawable passes through handleResourceReady; on failure the callback gets null.
 */
package com.bx.core.common;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.util.log.LogUtil;

public class UrlTransImageRequestListener implements RequestListener {
    public YppImageLoader.ImageCallBackListener callback;
    public ImageView imageView;
    public YppImageLoader loader;
    public String url;
    public String transUrl;

    public UrlTransImageRequestListener() {
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException glideException, Object model, Target target, boolean isFirstResource) {
        AppMethodBeat.i(6860);
        LogUtil.error("displayUrlTransImg", "url = " + this.url + " --transUrl= " + this.transUrl);
        YppImageLoader.ImageCallBackListener imageCallBackListener = this.callback;
        if (imageCallBackListener != null) {
            imageCallBackListener.onImageReady(this.imageView, null);
        }
        // A non-empty url is added to the loader's failure set and true is returned, which tells
        // Glide the failure is handled, so it does not apply an error drawable to the target. A
        // null or empty url returns false and lets Glide do so.
        if (!TextUtils.isEmpty(this.url)) {
            // loader must be set whenever url is non-empty, because getFailedUrls dereferences it.
            YppImageLoader.getFailedUrls(this.loader).add(this.url);
            AppMethodBeat.o(6860);
            return true;
        }
        AppMethodBeat.o(6860);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(6862);
        boolean handled = handleResourceReady((Drawable) resource, model, target, dataSource, isFirstResource);
        AppMethodBeat.o(6862);
        return handled;
    }

    public boolean handleResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        AppMethodBeat.i(6861);
        YppImageLoader.ImageCallBackListener imageCallBackListener = this.callback;
        if (imageCallBackListener != null) {
            imageCallBackListener.onImageReady(this.imageView, drawable);
        }
        AppMethodBeat.o(6861);
        return false;
    }
}
