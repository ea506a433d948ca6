/*
 * Shows a gift buff on the blue score label without changing the container's stored score. It
 * writes the buff name, the added points and the score before the buff, then animates the label
 * with SPGiftBuffExpectations.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class SPGiftBuffAnim(internal val container: PKProgressContainer,
                     private val buffName: String,
                     private val buffAddScore: Int,
                     private val rightOverAllScore: Int) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4245, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50804)
        (container.requireViewById<TextView>(R.id.bluePKValue)).text = buffName + "+" + buffAddScore + " " + (rightOverAllScore - buffAddScore) + " "

        // For rightOverAllScore 230 and buffAddScore 30, the label now holds the buff name
        // followed by "+30 200 ". lastRightProgress is left untouched.
        anim.animate(container.requireViewById<TextView>(R.id.bluePKValue), SPGiftBuffExpectations(this))
        AppMethodBeat.o(50804)
    }
}
