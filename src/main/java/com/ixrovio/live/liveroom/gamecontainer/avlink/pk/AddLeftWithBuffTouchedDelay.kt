/*
 * Starts a separate 100 ms animation whose step is AddLeftWithBuffTouchedCallback, handing it this
 * instance so that it can read container.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class AddLeftWithBuffTouchedDelay(internal val container: PKProgressContainer) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        // When the dispatcher reports the call as supported, the whole body is skipped, and so is
        // the new animation.
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4237, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50761)
        please(100L, null, AddLeftWithBuffTouchedCallback(this)).start()
        AppMethodBeat.o(50761)
    }
}
