/*
 * Glide target that sets the loaded drawable as the view's background; view must be assigned
 * before a load finishes.
 */
package com.bx.deal.foundation.view

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class BackgroundGlideTarget : CustomTarget<Drawable>() {

    lateinit var view: View

    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        applyDrawable(resource, transition)
    }

    fun applyDrawable(resource: Drawable, transition: Transition<in Drawable>?) {
        view.background = resource
    }

    /**
     * Clearing leaves the background as it was.
     */
    override fun onLoadCleared(placeholder: Drawable?) {}
}
