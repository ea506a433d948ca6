package com.mivomex.common.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable
import com.app.imageloader.glide.GlideApp
import com.app.imageloader.glide.GlideRequest
import com.mivomex.common.util.img.NinePatchBuilder

object ImageLoaderNew {

    /**
     * Loads url as a bitmap and turns it into a stretchable drawable, whose stretch regions the
     * caller sets on the builder.
     */
    fun loadNinePatch(url: Any?, build: (Bitmap, NinePatchBuilder) -> Unit): Flowable<Drawable> {
        val context = EnvironmentService.getInstance().context
        return loadBitmap(url).map { bitmap ->
            val builder = NinePatchBuilder(context.resources, bitmap)
            build(bitmap, builder)
            builder.toDrawable() as Drawable
        }
    }

     /**
      * Both loaders pass the EnvironmentService context and null as the third argument. needError
      * defaults to true.
      */
     fun loadBitmap(
        url: Any?,
         needError:Boolean = true
    ): Flowable<Bitmap> {
        return ImageLoaderNewImpl.loadBitmap(
            url,
            EnvironmentService.getInstance().context,
            null,
            needError
        )
    }

    /** Same as loadBitmap, with the request set up by the caller (size, crop) before it loads. */
    fun loadBitmap(url: Any?, request: GlideRequest<Bitmap>.() -> Unit): Flowable<Bitmap> {
        return ImageLoaderNewImpl.loadBitmap(url, EnvironmentService.getInstance().context, { it.request() }, true)
    }

    /**
     * Same as loadBitmap, but emits a Drawable.
     */
    fun loadDrawable(
        url: Any?,
        needError:Boolean = true
    ): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(
            url,
            EnvironmentService.getInstance().context,
            null,
            needError
        )
    }


    /** Loads url as a drawable sized width x height (pixels), with the context of the environment. */
    fun loadAsDrawable(url: Any?, width: Int, height: Int, needError: Boolean = true): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(
            url,
            EnvironmentService.getInstance().context,
            { it.override(width, height) },
            needError
        )
    }

    /** The picture at url, sized width x height (pixels), as the view's background (a chat bubble). */
    fun loadBubbleBackground(url: Any?, view: View, width: Int, height: Int): Disposable {
        return loadAsDrawable(url, width, height).subscribe({ view.background = it }, { })
    }

    /** Shows url in the image view, with the placeholder resource while it loads or when it fails. */
    fun loadWithPlaceHolder(url: Any?, imageView: ImageView?, placeHolder: Int) {
        if (imageView == null || ActivityUtils.isActivityDestroyed(imageView.context)) return
        GlideApp.with(imageView.context).load(url).placeholder(placeHolder).error(placeHolder).into(imageView)
    }

    /** Same as loadDrawable, loaded with the context of the view that will show it. */
    fun loadDrawable(url: Any?, view: View): Flowable<Drawable> {
        return ImageLoaderNewImpl.loadDrawable(url, view.context, null, true)
    }

    /**
     * Loads url as a bitmap (the request set up by the caller), turns it into a stretchable drawable
     * with the builder's regions and sets it as the view's background.
     */
    fun loadNinePatchBackground(
        url: Any?,
        view: View,
        request: (GlideRequest<Bitmap>) -> Unit,
        build: (Bitmap, NinePatchBuilder) -> Unit
    ): Disposable {
        return ImageLoaderNewImpl.loadBitmap(url, view.context, request, true).map { bitmap ->
            val builder = NinePatchBuilder(view.resources, bitmap)
            build(bitmap, builder)
            builder.toDrawable() as Drawable
        }.subscribe({ view.background = it }, { })
    }

    /** Shows an animated (APNG) raw resource in the view. */
    fun loadImage(coverRes: Int, imageView: ImageView?) = loadResource(coverRes, imageView)

    /** Shows an animated (APNG) image downloaded from [url] in the view. */
    fun loadImage(url: String?, imageView: ImageView?) {
        if (imageView != null) {
            ImageLoaderNewImpl.specialForAPNG(url, imageView, true, 0)
        }
    }

    /** Frees the images held in memory (the system asks the app to trim its memory). */
    fun clearMemoryCache() {
        GlideApp.get(EnvironmentService.getInstance().context).clearMemory()
    }

    /** Holds the current screen's image requests back while it is away (they go on when it starts again). */
    fun pauseRequests() {
        val activity = AppLifecycleManager.getInstance().getCurrentActivity()
        if (activity != null && !activity.isDestroyed) {
            GlideApp.with(activity).pauseRequests()
        }
    }

    fun loadResource(res: Int, imageView: ImageView?, enableBitmapCache: Boolean = true) {
        if (imageView != null) {
            ImageLoaderNewImpl.specialForAPNG(res, imageView, enableBitmapCache, 1)
        }
    }

    /** The resource res, sized width x height (pixels), as the view's background. */
    fun loadViewBackground(res: Int, view: View?, width: Int, height: Int): Disposable? {
        view ?: return null
        return ImageLoaderNewImpl.loadDrawable(res, view.context, { it.override(width, height) }, true)
            .subscribe({ view.background = it }, { })
    }
}
