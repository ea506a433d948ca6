/*
 * Produces a blurred background bitmap as an RxJava ObservableOnSubscribe. Glide loads the source
 * with BlurTransformation(25, 8) at width by height, and the result goes through zoom(width,
 * height) before it is emitted. No Glide failure reaches the stream as an error. Instead the
 * bundled no-camera background is decoded, emitted and completed.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovio.baselive.extension.zoom
import com.ixrovio.live.R
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * Get gauss blur background Bitmap
 */
class BlurBgBitmapSubscriber(
    private val context: Context,
    private val avatarStr: String,
    private val width : Int,
    private val height : Int,
) : ObservableOnSubscribe<Bitmap> {
    override fun subscribe(emitter: ObservableEmitter<Bitmap>) {
        GlideApp.with((context)).asBitmap().apply(RequestOptions().transform(CenterCrop())).transform(
            BlurTransformation(25, 8)
        ).load(avatarStr).into(object : SimpleTarget<Bitmap>(width, height) {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                if (!emitter.isDisposed) {
                    emitter.onNext(resource.zoom(width, height))
                    emitter.onComplete()
                }
            }

            // Fallback
            override fun onLoadFailed(errorDrawable: Drawable?) {
                if (!emitter.isDisposed) {
                    // The fallback is decoded from resources on every failure and goes through the
                    // same zoom call, so both paths emit a bitmap requested at width by height.
                    val background = BitmapFactory.decodeResource(context.resources, R.drawable.live_accompany_no_camera_bg).zoom(width, height)
                    emitter.onNext(background)
                    emitter.onComplete()
                }
            }
        })
    }
}
