/*
 * Animates the blue score label back down. Given an animation, it targets the bluePKValue view
 * with ResetExpectations, which puts the label at 13 and lets the animation shrink it to 11. The
 * view is reached through the container of the AddRightDelay that created this callback.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.core.Expectations
import com.velvatra.avenger.base.PatchDispatcher
import com.ixrovio.live.R

class AddRightAnimCallback(private val parent: AddRightDelay) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4242, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50795)
        anim.animate(parent.container.requireViewById<TextView>(R.id.bluePKValue), ResetExpectations()
        )
        AppMethodBeat.o(50795)
    }

    private inner class ResetExpectations : Function1<Expectations, Unit> {

        /**
         * The explicit setTextSize runs first, so the shrink always starts from 13 whatever size
         * the label was left at.
         */
        override operator fun invoke(expectations: Expectations) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(expectations), this, false, 4241, 0).isSupported) {
                return
            }
            AppMethodBeat.i(50789)
            (parent.container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(13f)
            expectations.textSize(11f)
            AppMethodBeat.o(50789)
        }
    }
}
