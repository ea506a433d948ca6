/*
 * Loads url as a bitmap through Glide and wraps it in a NinePatchBuilder. It lets bitmapCallback
 * adjust the builder, then emits the drawable the builder produces. Set all fields before
 * subscribing. context picks the Glide scope and is the one checked for a destroyed activity.
 */
package com.mivomex.common.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideApp
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.mivomex.common.util.img.NinePatchBuilder
import com.velvatra.environment.EnvironmentService
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe

class Point9Flowable : FlowableOnSubscribe<Drawable> {

    var context: Context? = null
    var url: Any? = null
    var requestCallback: ((RequestBuilder<Bitmap>) -> Unit)? = null
    var bitmapCallback: ((bitmap: Bitmap, builder: NinePatchBuilder) -> Unit)? = null
    var needError: Boolean = false

    override fun subscribe(emitter: FlowableEmitter<Drawable?>) {
        // Without a live context the subscription ends with nothing emitted; it signals an error
        // only when needError is true.
        if (context == null || ActivityUtils.isActivityDestroyed(context)) {
            if (needError) emitter.onError(Throwable("displayPoint9Drawable failed, $url, $context"))
            return
        }

        val request = GlideApp.with(context!!).asBitmap().load(url)
        requestCallback?.invoke(request)
        request.into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                val environment = EnvironmentService.getInstance()
                // The builder gets its Resources from the environment's context, not from the
                // context field.
                val mResources = environment.context.resources
                val builder = NinePatchBuilder(mResources, resource)
                // bitmapCallback runs before toDrawable, so anything it sets on the builder is
                // reflected in the emitted drawable.
                bitmapCallback?.invoke(resource, builder)
                emitter.onNext(builder.toDrawable())
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                super.onLoadFailed(errorDrawable)
                if (needError) emitter.onError(Throwable("displayPoint9Bitmap failed, $url"))
            }
        })
    }
}
