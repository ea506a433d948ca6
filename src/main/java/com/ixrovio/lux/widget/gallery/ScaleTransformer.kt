/*
 * Shrinks ViewPager2 pages toward minScale as they move away from the current page, and shifts the
 * horizontal pivot so side pages shrink toward the centered one. pivotY is fixed by gravity first,
 * then position picks the scale and pivotX.
 */
package com.ixrovio.lux.widget.gallery

import android.view.Gravity
import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class ScaleTransformer: ViewPager2.PageTransformer {

    companion object {

        private const val DEFAULT_MIN_SCALE = 0.85f

    }

    /**
     * Page的最小缩放比例 取值范围 [0,1]
     */
    private var minScale = DEFAULT_MIN_SCALE

    /**
     * Page的垂直对齐方式 决定 View pivotY
     */
    private var gravity = Gravity.CENTER or Gravity.CENTER_HORIZONTAL

    override fun transformPage(view: View, position: Float) {
        if (PatchDispatcher.dispatch(arrayOf(view, position), this, false, 6751, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9571);
        val width = view.width.toFloat()
        val height = view.height.toFloat()

        // The default gravity, CENTER or CENTER_HORIZONTAL, equals Gravity.CENTER and matches none
        // of the named cases, so it lands in else with a centered pivotY.
        when (gravity) {
            Gravity.TOP -> {
                view.pivotY = 0f
            }
            Gravity.CENTER_VERTICAL -> {
                view.pivotY = height / 2
            }
            Gravity.BOTTOM -> {
                view.pivotY = height
            }
            else -> { // Gravity.CENTER
                view.pivotY = height / 2
            }
        }
        view.pivotX = width / 2
        when {
            position < -1 -> { // [-Infinity,-1)
                view.scaleX = minScale
                view.scaleY = minScale
                view.pivotX = width
            }
            position <= 1 -> { // [-1,1]

                // With minScale 0.85 at position -0.5, scale is 0.85 + 0.15 × 0.5 = 0.925 and
                // pivotX is 0.75 of the width. At -1, pivotX reaches the full width, matching the
                // offscreen branch above.
                if (position < 0) { // [-1,0]
                    //[-1,0]由1到0，缩放由minScale到1
                    val scaleConut = minScale + (1 - minScale) * (1 + position) //缩放效果
                    view.scaleX = scaleConut
                    view.scaleY = scaleConut
                    view.pivotX = width * (0.5f + (-position) * 0.5f)
                } else { // (0,1]
                    //(0,1]由0到1，缩放由1到minScale
                    val scaleConut = minScale + (1 - minScale) * (1 - position) //缩放效果
                    view.scaleX = scaleConut
                    view.scaleY = scaleConut
                    // At 0.5, pivotX is a quarter of the width. At 1 it is 0, matching the branch
                    // below, so the pivot moves without jumps across the ranges.
                    view.pivotX = width * (0.5f * (1 - position)) //水平对齐方式
                }

            }
            else -> { // (1,+Infinity]
                view.pivotX = 0f
                view.scaleX = minScale
                view.scaleY = minScale
            }

        }
        AppMethodBeat.o(9571);
    }

}
