/*
 * Scales a Glide bitmap to the target width, keeping its aspect ratio, and keeps only the top
 * outHeight rows. transform returns the input when it already fits and otherwise returns a new
 * pooled BitmapResource. updateDiskCacheKey feeds one constant id, so every instance yields the
 * same cache key.
 */
package com.bx.user.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bx.soraka.trace.core.AppMethodBeat

import java.security.MessageDigest

class TopBitmapTransformation : Transformation<Bitmap> {

    private val idBytes: ByteArray

    init {
        AppMethodBeat.i(18160)
        val id = "transformation.top.bitmap"
        idBytes = id.toByteArray(Key.CHARSET)
        AppMethodBeat.o(18160)
    }

    // 按目标宽度等比缩放，从顶部截取 outHeight 高度
    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        AppMethodBeat.i(18158)
        val bitmap = resource.get()
        // Example: a 500x1000 bitmap with outWidth 250 gives ratio 0.5 and scaledHeight 500.
        val ratio = outWidth * 1.0f / bitmap.width
        val scaledHeight = (bitmap.height * ratio).toInt()

        if (ratio == 1f && outHeight == scaledHeight) {
            AppMethodBeat.o(18158)
            return resource
        }

        val matrix = Matrix()
        matrix.postScale(ratio, ratio)

        // Source rows needed for outHeight, capped at the bitmap height. With ratio 0.5, outHeight
        // 300 reads 600 rows and yields 250x300, while outHeight 800 is capped at 1000 rows and
        // yields a shorter 250x500.
        val srcHeight = minOf(bitmap.height, Math.round(outHeight / ratio))
        val bitmap1 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, srcHeight, matrix, true)

        val glide = Glide.get(context)
        val resource1 = BitmapResource(bitmap1, glide.bitmapPool)
        AppMethodBeat.o(18158)
        return resource1
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        AppMethodBeat.i(18157)
        messageDigest.update(idBytes)
        AppMethodBeat.o(18157)
    }
}
