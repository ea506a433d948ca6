/*
 * Adapts Animation.AnimationListener to three optional lambdas, each called with the animation for
 * its matching callback. Any lambda left unset makes that callback do nothing, so callers pass
 * only the ones they need by named argument. Each callback first checks PatchDispatcher and
 * returns early when it reports the call as supported.
 */
package com.ixrovio.live.liveroom.common.listener

import android.view.animation.Animation
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

/**
 * All three actions default to null, so SimpleAnimListener() with no arguments ignores every
 * event.
 */
class SimpleAnimListener(
    private val startAction: ((Animation) -> Unit)? = null,
    private val endAction: ((Animation) -> Unit)? = null,
    private val repeatAction: ((Animation) -> Unit)? = null
) : Animation.AnimationListener {

    override fun onAnimationEnd(animation: Animation) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(animation), this, false,
                3467, 0
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31853)
        endAction?.invoke(animation)
        AppMethodBeat.o(31853)
    }

    override fun onAnimationStart(animation: Animation) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(animation), this, false,
                3467, 1
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31856)
        startAction?.invoke(animation)
        AppMethodBeat.o(31856)
    }

    override fun onAnimationRepeat(animation: Animation) {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(animation), this, false,
                3467, 2
            ).isSupported
        ) {
            return
        }

        AppMethodBeat.i(31859)
        repeatAction?.invoke(animation)
        AppMethodBeat.o(31859)
    }

}
