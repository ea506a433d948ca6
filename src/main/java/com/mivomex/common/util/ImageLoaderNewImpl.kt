/*
 * Image-loading helpers built on Glide and RxJava. APNG animations are decoded from a resource id,
 * an asset path or a file Glide downloaded, then started and set on an ImageView if the owning
 * activity is still alive. loadBitmap and loadDrawable wrap a Glide request in a Flowable. The
 * Flowable emits the loaded result, lets the caller change the request before it starts, and is
 * subscribed on the main thread.
 */
package com.mivomex.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.app.imageloader.glide.GlideApp
import com.app.imageloader.glide.GlideRequest
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mivomex.common.view.animation.OptimizeCPUAPNGDrawable
import com.velvatra.animation.apng.APNGDrawable
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

public object ImageLoaderNewImpl {

    // region APNG
    /**
     * 按来源加载ApngDrawable并显示到ImageView中
     * from：1 资源id，2 assets路径，0 通过Glide下载的地址
     */
    fun specialForAPNG(any: Any?, imageView: ImageView, enableBitmapCache: Boolean, from: Int) {
        // The from flag must match the type of any: an Int goes with 1, a String with 2 or 0. Any
        // other pairing, such as an Int with 0, loads nothing.
        if (any is Int && from == 1) {
            OptimizeCPUAPNGDrawable.fromResourceAsync(imageView.context, any, enableBitmapCache).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
                override fun onNext(drawable: APNGDrawable?) {
                    super.onNext(drawable)
                    // Decoding is asynchronous, so the activity may have been destroyed by the
                    // time the drawable arrives.
                    if (ActivityUtils.isActivityDestroyed(imageView.context)) {
                        return
                    }
                    showApng(drawable, imageView)
                }
            })
        } else if (any is String && from == 2) {
            OptimizeCPUAPNGDrawable.fromAssetAsync(imageView.context, any as String?, enableBitmapCache).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
                override fun onNext(drawable: APNGDrawable?) {
                    super.onNext(drawable)
                    if (ActivityUtils.isActivityDestroyed(imageView.context)) {
                        return
                    }
                    showApng(drawable, imageView)
                }
            })
        } else if (any is String && from == 0) {
            // For from 0, Glide downloads the url as a file and its path is decoded; a null file
            // passes a null path to fromFileAsync.
            Glide.with(imageView.context).asFile().load(any).into(object : ImageViewTarget<File>(imageView) {
                override fun setResource(resource: File?) {
                    OptimizeCPUAPNGDrawable.fromFileAsync(resource?.absolutePath, enableBitmapCache).subscribe(object : APNGDrawableSubscribe<APNGDrawable?>() {
                        override fun onNext(drawable: APNGDrawable?) {
                            if (ActivityUtils.isActivityDestroyed(imageView.context)) {
                                return
                            }
                            showApng(drawable, imageView)
                        }
                    })
                }
            })
        }
    }

    /**
     * 显示ApngDrawable动画
     *
     * @param drawable       apng图像对象
     * @param showImageView  显示动画的ImageView
     */
    fun showApng(drawable: APNGDrawable?, showImageView: ImageView) {
        if (drawable != null) {
            // Playback is started here by hand rather than left to autoplay. A null drawable
            // leaves the view unchanged.
            drawable.setAutoPlay(false)
            drawable.start()
            showImageView.setImageDrawable(drawable)
        }
    }
    // endregion

    // region Bitmap
    fun loadBitmap(url: Any?, context: Context?, requestCallback: ((GlideRequest<Bitmap>) -> Unit)?, needError: Boolean): Flowable<Bitmap> {
        // Each subscription starts a new Glide request. BUFFER holds results if the subscriber
        // falls behind.
        val flowable = Flowable.create(FlowableOnSubscribe<Bitmap> { emitter ->
            if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                // When needError is false, a missing context or a destroyed activity ends the
                // subscription silently: nothing is emitted, and no error or completion follows.
                if (needError) emitter.onError(Throwable("loadBitmap failed, $url, $context"))
                return@FlowableOnSubscribe
            }

            val request = GlideApp.with(context).asBitmap().load(url)
            // The callback can change the request, for example its options, before into starts it.
            requestCallback?.invoke(request)
            request.into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The bitmap is emitted with no onComplete, so subscribers must not wait for
                    // the stream to complete.
                    emitter.onNext(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (needError) emitter.onError(Throwable("loadBitmap failed, $url"))
                }
            })
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
        return flowable
    }
    // endregion

    // region Drawable
    fun loadDrawable(url: Any?, context: Context?, requestCallback: ((GlideRequest<Drawable>) -> Unit)?, needError: Boolean): Flowable<Drawable> {
        // Works the same way as loadBitmap, but requests a Drawable instead of a Bitmap.
        val flowable = Flowable.create(FlowableOnSubscribe<Drawable> { emitter ->
            if (context == null || ActivityUtils.isActivityDestroyed(context)) {
                if (needError) emitter.onError(Throwable("loadBitmap failed, $url, $context"))
                return@FlowableOnSubscribe
            }

            val request = GlideApp.with(context).asDrawable().load(url)
            requestCallback?.invoke(request)
            request.into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    emitter.onNext(resource)
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    if (needError) emitter.onError(Throwable("loadDrawable failed, $url"))
                }
            })
        }, BackpressureStrategy.BUFFER).subscribeOn(AndroidSchedulers.mainThread())
        return flowable
    }
    // endregion
}
