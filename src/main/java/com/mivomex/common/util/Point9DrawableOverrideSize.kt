package com.mivomex.common.util

import android.graphics.Bitmap
import com.app.imageloader.glide.GlideRequest

/**
 * 重设图片的宽高
 */
class Point9DrawableOverrideSize : (GlideRequest<Bitmap>) -> Unit {

    var overrideWidth: Int = 0
    var overrideHeight: Int = 0

    override fun invoke(target: GlideRequest<Bitmap>) {
        // Both sides must be positive. If either is still 0, the request is left unchanged.
        if (overrideWidth > 0 && overrideHeight > 0) {
            target.override(overrideWidth, overrideHeight)
        }
    }

}
