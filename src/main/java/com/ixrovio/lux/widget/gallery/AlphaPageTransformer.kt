/*
 * Fades ViewPager2 pages by their offset from the current page. The centered page is fully opaque,
 * and opacity falls linearly to minAlpha one page away on either side, then stays at minAlpha.
 */
package com.ixrovio.lux.widget.gallery

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * ViewPager2 Item透明度渐变动画效果
 * @property minAlpha Item的最小透明度 取值范围 [0,1]
 */
class AlphaPageTransformer @JvmOverloads constructor(private val minAlpha: Float = 0f) : ViewPager2.PageTransformer {
    override fun transformPage(view: View, position: Float) {
        // When the dispatch result reports support, the method returns without touching the view.
        if (PatchDispatcher.dispatch(arrayOf(view, position), this, false, 6749, 0).isSupported) {
            return
        }
        AppMethodBeat.i(9537);
        when {
            position < -1 -> { // [-Infinity,-1)
                view.alpha = minAlpha
            }
            position <= 1 -> { // [-1,1]

                // Position 0 takes the else branch, where 1 - 0 still gives full opacity, so both
                // halves meet at 1. With minAlpha 0.3 at -0.5, alpha is 0.3 + 0.7 × 0.5 = 0.65.
                if (position < 0) { // [-1,0]
                    //[-1,0]由1到0，透明度由minAlpha到1
                    view.alpha = minAlpha + (1 - minAlpha) * (1 + position) //透明度效果
                } else { // (0,1]
                    //(0,1]由0到1，透明度由1到minAlpha
                    view.alpha = minAlpha + (1 - minAlpha) * (1 - position) //透明度效果
                }

            }
            else -> { // (1,+Infinity]
                view.alpha = minAlpha
            }

        }
        AppMethodBeat.o(9537);
    }

}
