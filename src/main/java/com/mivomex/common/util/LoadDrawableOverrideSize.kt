package com.mivomex.common.util

import android.graphics.drawable.Drawable
import com.app.imageloader.glide.GlideRequest

/**
 * LoadDrawable重设图片的宽高
 */
class LoadDrawableOverrideSize : (GlideRequest<Drawable>) -> Unit {

    var overrideWidth: Int = 0
    var overrideHeight: Int = 0

    override fun invoke(target: GlideRequest<Drawable>) {
        // Both sides must be positive. If either is still 0, the request is left unchanged.
        if (overrideWidth > 0 && overrideHeight > 0) {
            target.override(overrideWidth, overrideHeight)
        }
    }

}
