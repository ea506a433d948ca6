/*
 * Gives WithBuffAnim its grow step: the bluePKValue label is set to 11 at once, and the animation
 * enlarges it to 13.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class WithBuffExpectations(private val parent: WithBuffAnim) : Function1<Expectations, Unit> {

    override operator fun invoke(expectations: Expectations) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 4250, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50840)
        (parent.container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(11f)
        // The target is the same 13 that the reset callbacks start from.
        expectations.textSize(13f)
        AppMethodBeat.o(50840)
    }
}
