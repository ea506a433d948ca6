/*
 * Scales the image so its width fills the content width, using a uniform matrix with no
 * translation. The image is anchored at the top-left, and any extra height is cut off at the
 * bottom. The init block switches to MATRIX scale type so the matrix is used. The scale is
 * recomputed in both setFrame and onLayout.
 */
package com.bx.user.controler.mine.view

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView

class TopCropImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : YppImageView(context, attrs, defStyleAttr) {


    /**
     * 调整图片大小
     */
    fun scaleToFitWidth() {
        AppMethodBeat.i(11614)
        val matrix = imageMatrix
        val width = width - paddingLeft - paddingRight
        val drawable = drawable
        if (drawable != null) {
            // For example, 1080 content pixels over a 540 intrinsic width gives 2.0 on both axes.
            val factor = width.toFloat() / drawable.intrinsicWidth
            // setScale overwrites the whole matrix, so no earlier translation survives.
            matrix.setScale(factor, factor)
            imageMatrix = matrix
        }
        AppMethodBeat.o(11614)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        AppMethodBeat.i(11612)
        super.onLayout(changed, left, top, right, bottom)
        // This rerun uses the final width, after the frame has been updated.
        scaleToFitWidth()
        AppMethodBeat.o(11612)
    }


    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        AppMethodBeat.i(11617)
        // Runs before super.setFrame, so the width used here is still the previous one.
        scaleToFitWidth()
        val changed = super.setFrame(l, t, r, b)
        AppMethodBeat.o(11617)
        return changed
    }

    init {
        AppMethodBeat.i(11618)
        scaleType = ScaleType.MATRIX
        AppMethodBeat.o(11618)
    }
}
