/*
 * Scales the image so it covers the view's padded area, then anchors it at the top left or shows
 * its bottom part, as the scaleStyle attribute chooses. The matrix is recomputed on every measure
 * from the drawable's intrinsic size.
 */
package com.ixrovio.live.pages.view

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

/**
 * ScaleStyle:
 * 0: scale evenly to fill the view, anchored at the top left
 * 1: fill the view with the bottom part of the image
 */
class CropYppImageView(context: Context, attrs: AttributeSet?) :
    YppImageView(context, attrs) {
    /**
     * Both rects are reused on each measure rather than allocated.
     */
    private val sourceRect: RectF = RectF()
    private val targetRect: RectF = RectF()

    /**
     * Read from attributes; values other than 0 and 1 leave the image matrix unchanged.
     */
    private var scaleStyle: Int = 0

    init {
        AppMethodBeat.i(59344)
        // MATRIX is needed for imageMatrix to take effect.
        scaleType = ImageView.ScaleType.MATRIX
        val array = context.obtainStyledAttributes(attrs, R.styleable.CropYppImageView)
        scaleStyle = array.getInt(R.styleable.CropYppImageView_scaleStyle, 0)
        array.recycle()
        AppMethodBeat.o(59344)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(widthMeasureSpec, heightMeasureSpec), this, false, 6260, 0).isSupported) {
            return
        }

        AppMethodBeat.i(59343)
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val drawable = drawable
        if (drawable == null) { // 无图时，不处理
            AppMethodBeat.o(59343)
            return
        }

        val matrix = imageMatrix
        val vWidth = measuredWidth - paddingLeft - paddingRight
        val vHeight = measuredHeight - paddingTop - paddingBottom
        val intrinsicWidth = drawable.intrinsicWidth
        val intrinsicHeight = drawable.intrinsicHeight
        // Picks the larger scale so the image covers the area: a 200x100 image in a 100x100 area
        // gives 20000 > 10000, so sc = 100/100 = 1 and the extra width is cut off on the right.
        val sc = if (intrinsicWidth * vHeight > vWidth * intrinsicHeight) {
            vHeight.toFloat() / intrinsicHeight.toFloat()
        } else {
            vWidth.toFloat() / intrinsicWidth.toFloat()
        }


        //根据 style 使用不同的矩阵
        when (scaleStyle) {
            // 等比缩放填满，左上对齐
            0 -> {
                matrix.setScale(sc, sc)
            }
            // 显示图片底部
            1 -> {
                // The source is the bottom strip of the image that fits the area at scale sc; a
                // 100x400 image in a 200x200 area gives sc = 2, and rows 300 to 400 fill the view.
                sourceRect[0f, intrinsicHeight.toFloat() - vHeight.toFloat() / sc, vWidth.toFloat() / sc] = intrinsicHeight.toFloat()
                targetRect[0f, 0f, vWidth.toFloat()] = vHeight.toFloat()
                matrix.setRectToRect(sourceRect, targetRect, Matrix.ScaleToFit.FILL)
                imageMatrix = matrix
            }
        }
        imageMatrix = matrix
        AppMethodBeat.o(59343)
    }

    companion object
}
