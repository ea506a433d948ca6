/*
 * Loads an avatar through Glide as a bitmap, crops it to a circle with a 1-wide border in lux_c12,
 * and feeds it to an RxJava ObservableEmitter. On success it emits one bitmap and then completes.
 * On failure it signals an error. Each callback checks isDisposed first, so a cancelled subscriber
 * receives nothing.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.live.R
import com.velvatra.lux.utils.getColor
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import jp.wasabeef.glide.transformations.CropCircleWithBorderTransformation

/**
 * Get Avatar Bitmap
 */
class AvatarBitmapSubscriber(
    private val context: Context,
    private val avatarStr: String,
    private val width : Int,
    private val height : Int,
) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        // The SimpleTarget's width and height set the requested size, because there is no view to
        // measure.
        GlideApp.with(context).asBitmap().load(avatarStr).apply(
            RequestOptions().transform(
                CropCircleWithBorderTransformation(
                    1, getColor(R.color.lux_c12)
                )
            )
        ).into(object : SimpleTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (!emitter.isDisposed) {
                    emitter.onNext(resource)
                    emitter.onComplete()
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (!emitter.isDisposed) {
                    // The error carries only this fixed message, so the message is the same
                    // whatever made the load fail.
                    emitter.onError(Throwable("getAvatarBitmap bitmap load failed"))
                }
            }
        })
    }
}
