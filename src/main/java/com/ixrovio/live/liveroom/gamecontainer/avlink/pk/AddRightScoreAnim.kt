/*
 * Adds a score to the right side and shows it. The container's running lastRightProgress grows by
 * right, the bluePKValue label gets the formatted total, and the label is then animated with
 * AddRightScoreExpectations.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class AddRightScoreAnim(internal val container: PKProgressContainer,
                        private val right: Int) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4240, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50782)
        // Each invocation adds again: for lastRightProgress 200 and right 50, the total becomes
        // 250. A negative right lowers it.
        container.lastRightProgress += right
        (container.requireViewById<TextView>(R.id.bluePKValue)).text = PKNumberUtils.formatNumber(container.lastRightProgress)

        anim.animate(container.requireViewById<TextView>(R.id.bluePKValue), AddRightScoreExpectations(this))
        AppMethodBeat.o(50782)
    }
}
