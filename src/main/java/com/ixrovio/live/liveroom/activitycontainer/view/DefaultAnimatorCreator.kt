/*
 * Builds the enter and exit animations for a view. Entering fades alpha from 0 to 1 while
 * translationY slides up to 0; exiting fades out while it slides down from the current offset.
 * Both slide distances are measuredHeight minus top, so a view 300 px tall at top 100 starts, or
 * ends, 200 px below its place. Each method returns the dispatcher's Animator instead when
 * PatchDispatcher reports the call as supported.
 */
package com.ixrovio.live.liveroom.activitycontainer.view

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

class DefaultAnimatorCreator : AnimatorCreator {
    override fun createEnterAnimator(view: View): Animator {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(view), this, false, 2770, 0)
        if (result.isSupported) {
            return result.result as Animator
        }
        AppMethodBeat.i(12123)
        val animSet = AnimatorSet()

        //  淡入，alpha - 0->1
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 0.0f, 1.0f)

        //  上移，translationY - N->0
        val yAnim = ObjectAnimator.ofFloat(
                view,
                "translationY",
                (view.measuredHeight - view.top).toFloat(),
                0.0f
        )
        // Both animators start together, so the fade and the slide run side by side.
        animSet.playTogether(alphaAnim, yAnim)

        // apply only closes the trace pair before the set is returned; the set is not started
        // here, so the caller must start it.
        return animSet.apply {
            AppMethodBeat.o(12123)
        }
    }

    override fun createExitAnimator(view: View): Animator {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf(view), this, false, 2770, 1)
        if (result.isSupported) {
            return result.result as Animator
        }
        AppMethodBeat.i(12124)
        val animSet = AnimatorSet()

        //  淡出，alpha - 1->0
        val alphaAnim = ObjectAnimator.ofFloat(view, "alpha", 1.0f, 0.0f)

        //  下移，translationY - 当前位置->N
        val yAnim = ObjectAnimator.ofFloat(
                view,
                "translationY",
                view.translationY,
                (view.measuredHeight - view.top).toFloat()
        )
        animSet.playTogether(alphaAnim, yAnim)

        return animSet.apply {
            AppMethodBeat.o(12124)
        }
    }
}
