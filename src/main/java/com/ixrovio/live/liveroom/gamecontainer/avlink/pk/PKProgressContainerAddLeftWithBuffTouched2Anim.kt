/*
 * Registers a block for the redPKValue view on the given PleaseAnim. It reaches the view through
 * the parent's container property rather than requireViewById. This method does not start anything
 * itself.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeftWithBuffTouched2Anim(
        private val parent: PKProgressContainerAddLeftWithBuffTouched2
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4236, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50757);
        val redPKValue = parent.container.redPKValue
        anim.a(redPKValue) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeftWithBuffTouched2Anim, false, 4235, 0).isSupported) {
                return@a
            }
            AppMethodBeat.i(50751);
            // As in the other second-step classes, the size is set to 13f first, and then 11f is
            // handed to b.
            parent.container.redPKValue.textSize = 13f
            b(11f)
            AppMethodBeat.o(50751);
        }
        AppMethodBeat.o(50757);
    }
}
