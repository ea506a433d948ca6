/*
 * Shows the left side's overall score split into a base part and a labelled buff part, then
 * registers a growing text-size animation on the given PleaseAnim. Unlike the AddLeft classes, it
 * neither reads nor changes container.lastLeftProgress; every shown number comes from the
 * constructor arguments.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.ixrovio.live.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeftSPGiftBuffTouched1(
        private val container: PKProgressContainer,
    private val leftOverAllScore: Int,
    private val buffAddScore: Int,
    private val buffName: String
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4228, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50707);
        // The base is derived by taking the buff away from the overall score: leftOverAllScore
        // 120, buffAddScore 20 and buffName "Boost" display "100 Boost+20".
        container.requireViewById<TextView>(R.id.redPKValue).text = "${leftOverAllScore - buffAddScore} $buffName+$buffAddScore"
        val redPKValue = container.requireViewById<TextView>(R.id.redPKValue)
        anim.animate(redPKValue) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeftSPGiftBuffTouched1, false, 4227, 0).isSupported) {
                return@animate
            }
            AppMethodBeat.i(50705);
            // The text size is set to 11f first so that the animation always grows from the same
            // size to 13f.
            container.requireViewById<TextView>(R.id.redPKValue).textSize = 11f
            textSize(13f)
            AppMethodBeat.o(50705);
        }
        AppMethodBeat.o(50707);
    }
}
