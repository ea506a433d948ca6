/*
 * Starts a separate 100 ms animation whose step is AddRightAnimCallback. It passes this instance
 * so the callback can reach container and its bluePKValue label.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class AddRightDelay(internal val container: PKProgressContainer) : Function1<PleaseAnim, Unit> {

    override operator fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4243, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50798)
        // Nothing runs until start() is called on the built animation.
        please(100L, null, AddRightAnimCallback(this)).start()
        AppMethodBeat.o(50798)
    }
}
