/*
 * Holds the state for animating one view onto another: translation, alpha and scale values, plus
 * the on-screen positions of the animated view and the anchor view. The two location arrays are
 * only read in this class. The caller must fill them, index 0 as x and index 1 as y, before
 * calling the offset methods.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class BarrierExpandEntity {
    init {
        AppMethodBeat.i(45422)
    }

    var translationX: Float = 0f

    var alpha: Float = 0f

    var translationY: Float = 0f

    var scaleX: Float = 0f
    var scaleY: Float = 0f
    val animLocation = IntArray(2)
    val anchorLocation = IntArray(2)

    init {
        AppMethodBeat.o(45422)
    }

    /**
     * A new instance starts with alpha and both scales at 0. This sets them to 1 and the
     * translations to 0, the untransformed state.
     */
    fun reset() {
        translationX = 0f
        alpha = 1f
        translationY = 0f
        scaleX = 1f
        scaleY = 1f
    }

    /**
     * Gives the factor that scales the animated view's width to the anchor's, for example 40 / 80
     * = 0.5. Because the division is in Float, a zero-width animView yields Infinity or NaN.
     */
    fun getWidthRatio(anchorView: View, animView: View): Float {
        val result = PatchDispatcher.dispatch(arrayOf(anchorView, animView), this, false, 3942, 2)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(45412)
        val ratio = anchorView.width * 1f / animView.width
        AppMethodBeat.o(45412)
        return ratio
    }

    fun getHeightRatio(anchorView: View, animView: View): Float {
        val result = PatchDispatcher.dispatch(arrayOf(anchorView, animView), this, false, 3942, 3)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(45416)
        val ratio = anchorView.height * 1f / animView.height
        AppMethodBeat.o(45416)
        return ratio
    }

    /**
     * Gives the distance between the two horizontal centres. An anchor at x 100 with width 40 is
     * centred at 120, and an anim view at x 50 with width 80 is centred at 90, so the offset is
     * 30.
     */
    fun getHorizontalOffset(anchorView: View, animView: View): Float {
        val result = PatchDispatcher.dispatch(arrayOf(anchorView, animView), this, false, 3942, 4)
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(45419)
        val offset = anchorLocation[0] + anchorView.width / 2f - (animLocation[0] + animView.width / 2f)
        AppMethodBeat.o(45419)
        return offset
    }

    fun getVerticalOffset(anchorView: View, animView: View): Float {
        val result = PatchDispatcher.dispatch(
                arrayOf(anchorView, animView),
                this,
                false,
                3942,
                5
        )
        if (result.isSupported) {
            return result.result as Float
        }
        AppMethodBeat.i(45421)
        val offset = anchorLocation[1] + anchorView.height / 2f - (animLocation[1] + animView.height / 2f)
        AppMethodBeat.o(45421)
        return offset
    }
}
