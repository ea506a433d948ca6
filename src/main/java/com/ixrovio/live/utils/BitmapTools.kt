/*
 * Provides three Bitmap operations: fading an existing bitmap in place along a diagonal, cropping
 * a region into a new bitmap, and scaling by one factor. Each method first passes its arguments to
 * PatchDispatcher.dispatch. When the returned PatchResult reports isSupported, the method returns
 * that result and skips its own body. Otherwise the body runs between AppMethodBeat.i and
 * AppMethodBeat.o calls that carry the same number. The object keeps no state, so the methods can
 * be called in any order.
 */
package com.ixrovio.live.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import android.graphics.drawable.GradientDrawable

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

object BitmapTools {

    /**
     * 沿对角线应用透明度渐变
     * @param originalBitmap 要处理的 Bitmap
     * @param orientation 渐变方向 TL_BR(左上到右下)、TR_BL(右上到左下)
     * @return 修改后的 Bitmap，不返回新的对象
     */
    fun applyFadeGradient(
        originalBitmap: Bitmap,
        orientation: GradientDrawable.Orientation = GradientDrawable.Orientation.TL_BR,
    ): Bitmap {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(originalBitmap, orientation), this, false, 6264, 0)
        if (result.isSupported) {
            return result.result as Bitmap
        }
        AppMethodBeat.i(59361)
        // The gradient runs from opaque black at its start point to transparent at its end point.
        // Under DST_OUT, the black end erases the bitmap's pixels and the transparent end keeps
        // them, so the image fades away toward the start corner.
        val drawable = intArrayOf(Color.BLACK, Color.TRANSPARENT)
        val width = originalBitmap.width.toFloat()
        val height = originalBitmap.height.toFloat()
        // Drawing goes straight into originalBitmap, so it must be mutable, because Canvas rejects
        // an immutable bitmap.
        val canvas = Canvas(originalBitmap)
        val paint = Paint()
        // Any orientation other than TL_BR is drawn like TR_BL. For a 100x50 bitmap, TL_BR runs
        // from (0,0) to (100,50), and every other value runs from (100,0) to (0,50).
        val x1 = if (orientation == GradientDrawable.Orientation.TL_BR) 0f else width
        val x2 = if (orientation == GradientDrawable.Orientation.TL_BR) width else 0f
        val shader = LinearGradient(
            x1,
            0f, x2, height, drawable, null, Shader.TileMode.CLAMP
        )
        paint.shader = shader
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        canvas.drawRect(0f, 0f, width, height, paint)
        AppMethodBeat.o(59361)
        return originalBitmap
    }

    /**
     * 裁剪bitmap
     * @param sourceBitmap bitmap
     * @param startX 裁剪区域起始点的横坐标
     * @param startY 裁剪区域起始点的纵坐标
     * @param width  裁剪后的宽
     * @param height 裁剪后的高
     * @return 裁剪后的bitmap
     */
    fun cropBitmap(sourceBitmap: Bitmap, startX: Int, startY: Int, width: Int, height: Int): Bitmap? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sourceBitmap, startX, startY, width, height), this, false, 6264, 1)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(59363)
        // The region must lie inside sourceBitmap, with startX + width no larger than its width
        // and startY + height no larger than its height. Otherwise createBitmap throws instead of
        // returning null.
        val newBitmap = Bitmap.createBitmap(sourceBitmap, startX, startY, width, height)
        AppMethodBeat.o(59363)
        return newBitmap
    }

    /**
     * 放大缩小图片
     * @param sourceBitmap bitmap
     * @param scale 缩放比例
     * @return newBitmap
     */
    fun scaleBitmap(sourceBitmap: Bitmap, scale: Float): Bitmap? {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(sourceBitmap, scale), this, false, 6264, 2)
        if (result.isSupported) {
            return result.result as Bitmap?
        }
        AppMethodBeat.i(59364)
        val width: Int = sourceBitmap.width
        val height: Int = sourceBitmap.height
        //获取想要缩放的matrix对象
        val matrix = Matrix()
        // The same factor on both axes keeps the aspect ratio, so a 200x100 source with scale 0.5
        // gives 100x50. The true argument to createBitmap turns on filtering while scaling.
        matrix.postScale(scale, scale)
        //获取新的bitmap对象
        val newBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, width, height, matrix, true)
        AppMethodBeat.o(59364)
        return newBitmap
    }
}
