/*
 * Gives SPGiftBuffAnim its grow step: the bluePKValue label is set to 11 immediately, and the
 * animation raises it to 13. These are the same sizes AddRightScoreExpectations and
 * WithBuffExpectations use.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class SPGiftBuffExpectations(private val parent: SPGiftBuffAnim) : Function1<Expectations, Unit> {

    override operator fun invoke(expectations: Expectations) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 4244, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50800)
        (parent.container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(11f)
        // 13 is the size that SPGiftBuffCallback's reset starts from.
        expectations.textSize(13f)
        AppMethodBeat.o(50800)
    }
}
