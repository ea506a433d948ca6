/*
 * Shows a buff on the blue score label and banks its points. The label gets the buff name, the
 * added points and the score before the buff. Then lastRightProgress grows, and the label is
 * animated with WithBuffExpectations.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class WithBuffAnim(internal val container: PKProgressContainer,
                   private val buffName: String,
                   private val buffAddScore: Int) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4251, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50843)
        // The text shows the score before this buff is added
        (container.requireViewById<TextView>(R.id.bluePKValue)).text = buffName + "+" + buffAddScore + " " + container.lastRightProgress + " "
        // This must follow the text line. With lastRightProgress 200 and buffAddScore 30, the
        // label shows 200 and the stored score becomes 230.
        container.lastRightProgress += buffAddScore

        anim.animate(container.requireViewById<TextView>(R.id.bluePKValue), WithBuffExpectations(this))
        AppMethodBeat.o(50843)
    }
}
