/*
 * Shrinks the blue side's PK value text: when invoked, it builds a separate 100 ms animation on
 * the container's bluePKValue view and starts it at once.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 蓝方 PK 值文字缩小动效
 */
class AddRightWithBuffTouchedAnimation(private val container: PKProgressContainer) : (PleaseAnim) -> Unit {
    override fun invoke(anim: PleaseAnim) {
        // When the patch dispatcher reports the call as handled, it returns before any tracing or
        // animation begins.
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4254, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50855)
        // 100L is the duration in milliseconds.
        please(100L) {
            AppMethodBeat.i(50851)
            val view = container.requireViewById<TextView>(R.id.bluePKValue)
            animate(view) {
                AppMethodBeat.i(50847)
                (container.requireViewById<TextView>(R.id.bluePKValue)).setTextSize(13f)
                // The size is first set to 13, then animated down to 11, so it shrinks by 2 over
                // 100 ms.
                textSize(11f)
                AppMethodBeat.o(50847)
            }
            AppMethodBeat.o(50851)
        }.start()
        AppMethodBeat.o(50855)
    }

}
