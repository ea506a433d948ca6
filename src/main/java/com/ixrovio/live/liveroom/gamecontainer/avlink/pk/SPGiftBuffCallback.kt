/*
 * Shrinks the blue score label back after a gift buff. Given an animation, it targets the
 * bluePKValue view with ResetExpectations, which sets the label to 13 and has the animation take
 * it to 11.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class SPGiftBuffCallback(private val parent: SPGiftBuffDelay) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4247, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50821)
        // The view is found through the container of the SPGiftBuffDelay that created this
        // callback.
        anim.animate(parent.container.requireViewById<TextView>(R.id.bluePKValue), ResetExpectations()
        )
        AppMethodBeat.o(50821)
    }

    private inner class ResetExpectations : Function1<Expectations, Unit> {

        override operator fun invoke(expectations: Expectations) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 4246, 0).isSupported) {
                return
            }
            AppMethodBeat.i(50812)
            (parent.container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(13f)
            expectations.textSize(11f)
            AppMethodBeat.o(50812)
        }
    }
}
