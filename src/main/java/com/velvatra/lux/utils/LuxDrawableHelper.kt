/*
 * Renders a Drawable into a Bitmap, reusing the bitmap of a BitmapDrawable and otherwise drawing
 * the drawable onto a new ARGB_8888 bitmap.
 */
package com.velvatra.lux.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

class LuxDrawableHelper {

    companion object {
        /**
         * The drawable drawn at its intrinsic size; null when it has no size.
         */
        @JvmStatic
        fun drawableToBitmap(drawable: Drawable): Bitmap? {
            // The drawable's own bitmap is returned rather than a new one.
            if (drawable is BitmapDrawable && drawable.bitmap != null) return drawable.bitmap
            val width = drawable.intrinsicWidth
            val height = drawable.intrinsicHeight
            if (width <= 0 || height <= 0) return null
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            // The drawable keeps these bounds after the call.
            drawable.setBounds(0, 0, width, height)
            drawable.draw(canvas)
            return bitmap
        }
    }
}
