/*
 * Glide transformation that scales the source uniformly until it covers the target size, aligns it
 * to the right edge and centers it vertically. Pixels that spill past the target are cropped. The
 * result is drawn into a pooled ARGB_8888 bitmap. equals, hashCode and the disk cache key depend
 * only on the class, so every instance counts as the same transformation for caching.
 */
package com.elralix.ui.widget.yppmageview

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

class FitRightTransform : BitmapTransformation() {
    /**
     * Feeds both hashCode and the disk cache key, so changing it makes earlier cached results stop
     * matching.
     */
    private val cacheKey: String = "com.bx.glide.bitmap.FitRightTransform"
    private val cacheKeyBytes: ByteArray
    private val paintFlags = Paint.DITHER_FLAG or Paint.FILTER_BITMAP_FLAG
    private val paint: Paint = Paint(paintFlags)

    init {
        cacheKeyBytes = cacheKey.toByteArray(Key.CHARSET)
    }

    // Scales to fill the target, aligns to the right edge and centers vertically
    public override fun transform(pool: BitmapPool, inBitmap: Bitmap, width: Int, height: Int): Bitmap =
        if (inBitmap.width == width && inBitmap.height == height) {
            inBitmap
        } else {
            val widthPercentage: Float = width / inBitmap.width.toFloat()
            val heightPercentage: Float = height / inBitmap.height.toFloat()
            // Taking the larger ratio makes the image cover both dimensions. For example, 100x50
            // into 200x200 gives ratios 2 and 4, so the scale is 4 and the drawn image is 400x200.
            val scaleX = maxOf(widthPercentage, heightPercentage)

            // This value is zero or negative whenever the image overflows horizontally. In the
            // example, 200 - 400 = -200, so the left half is cut off and the right edges line up.
            // Vertically, (200 - 200) / 2 = 0.
            val transformX = (width - inBitmap.width * scaleX)
            val transformY = (height - inBitmap.height * scaleX) / 2.0f

            val matrix = Matrix()
            matrix.setScale(scaleX, scaleX)
            matrix.postTranslate(transformX, transformY)

            val result: Bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
            // Copies the source's hasAlpha setting onto the pooled result before drawing.
            TransformationUtils.setAlpha(inBitmap, result)
            drawInto(inBitmap, result, matrix)
            result
        }

    fun drawInto(inBitmap: Bitmap, outBitmap: Bitmap, matrix: Matrix) {
        val canvas = Canvas(outBitmap)
        canvas.drawBitmap(inBitmap, matrix, paint)
        // Detaches the canvas so it no longer refers to the output bitmap.
        canvas.setBitmap(null as Bitmap?)
    }

    public override fun equals(other: Any?): Boolean {
        // Any two instances compare equal, which matches the constant hashCode.
        return other is FitRightTransform
    }

    public override fun hashCode(): Int = cacheKey.hashCode()

    public override fun updateDiskCacheKey(messageDigest: MessageDigest) =
        messageDigest.update(cacheKeyBytes)

}
