/*
 * Supplies the grow step for AddRightScoreAnim: the bluePKValue label is set to 11 at once, and
 * the animation takes it up to 13.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class AddRightScoreExpectations(private val parent: AddRightScoreAnim) : Function1<Expectations, Unit> {

    override operator fun invoke(expectations: Expectations) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 4239, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50776)
        (parent.container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(11f)
        expectations.textSize(13f)
        AppMethodBeat.o(50776)
    }
}
