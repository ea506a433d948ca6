/*
 * A Glide target that puts a loaded drawable into view, unless the activity that owns the view is
 * gone. An APNG result is not shown directly; it is decoded again through specialForAPNG using
 * model, enableBitmapCache and from. Set view and these fields before the load finishes.
 */
package com.mivomex.common.util

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.SimpleTarget
import com.velvatra.animation.apng.APNGDrawable

class DynamicImageTarget : SimpleTarget<Drawable>() {
    lateinit var view: ImageView
    var model: Any? = null
    var enableBitmapCache = false
    var from: Int = 0

    override fun onResourceReady(resource: Drawable, transition: com.bumptech.glide.request.transition.Transition<in Drawable>?) {
        if (ActivityUtils.isActivityDestroyed(view.context)) {
            return
        }
        if (resource is APNGDrawable) {
            ImageLoaderNewImpl.specialForAPNG(model, view, enableBitmapCache, from)
        } else {
            view.setImageDrawable(resource)
        }
    }

}
