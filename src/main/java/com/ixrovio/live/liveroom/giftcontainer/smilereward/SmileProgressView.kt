/*
 * Shows the left part of a bitmap as a progress bar by drawing the whole bitmap into an offscreen
 * layer and then erasing everything right of the progress point. setProgressBitmap must run first
 * to fix the size; setProgress and reset only move the erase rectangle's left edge.
 */
package com.ixrovio.live.liveroom.giftcontainer.smilereward

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.ixrovio.baselive.extension.floatOrZero

class SmileProgressView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint: Paint = Paint()
    private var progressBitmap: Bitmap? = null
    private var progressWidth = 0f
    private var progressHeight = 0f
    /**
     * DST_OUT keeps destination pixels only outside the drawn shape, so the rectangle works as an
     * eraser.
     */
    private val xfermode: PorterDuffXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val progressRect = RectF()

    init {
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.isDither = true
        paint.isFilterBitmap = true
    }

    fun setProgressBitmap(sourceBitmap: Bitmap) {

        progressBitmap = sourceBitmap
        progressWidth = sourceBitmap.width.floatOrZero()
        progressHeight = sourceBitmap.height.floatOrZero()
        progressRect.left = 0f
        progressRect.top = 0f
        progressRect.right = progressWidth
        progressRect.bottom = progressHeight
    }

    /**
     * 更新显示进度
     */
    fun setProgress(progress: Float) {
        progressBitmap ?: return
        // For a 200px bitmap and progress 0.25, left becomes 50, the span 50..200 is erased and
        // 0..50 stays visible.
        progressRect.left = progressWidth * progress
        invalidate()
    }

    /**
     * 重置进度控件
     */
    fun reset() {
        // A left edge of 0 erases the whole bitmap, so nothing shows.
        progressRect.left = 0f
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {

        super.onDraw(canvas)
        progressBitmap?.let { bitmap ->
            canvas?.run {
                // The layer confines the erase to the bitmap, so whatever lies beneath the view is
                // not punched through.
                val layerIndex = saveLayer(0f, 0f, progressWidth, progressHeight, paint)
                drawBitmap(bitmap, 0f, 0f, null)
                paint.xfermode = xfermode
                paint.color = Color.WHITE
                drawRect(progressRect, paint)
                // Cleared so this paint, passed to saveLayer on the next frame, carries no blend
                // mode.
                paint.xfermode = null
                restoreToCount(layerIndex)
            }

        }
    }
}
