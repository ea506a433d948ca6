/*
 * Adds a score increment to the left side's running total stored on the container and writes the
 * formatted total into the redPKValue text view. It then registers a text-size animation for that
 * view on the PleaseAnim it is given. This method does not start that animation; the caller that
 * owns the PleaseAnim decides when it runs.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.ixrovio.live.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeft1(
        private val container: PKProgressContainer,
    private val left: Int
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        // If the dispatcher reports the call as supported, the method returns before any tracing,
        // state change or view update.
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4223, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50686);
        // The total is updated before it is formatted, so the text includes the new increment:
        // lastLeftProgress 90 with left 10 shows the formatted 100. Each call adds again, so
        // invoking twice counts left twice.
        container.lastLeftProgress += left
        container.requireViewById<TextView>(R.id.redPKValue).text = PKNumberUtils.formatNumber(container.lastLeftProgress)
        val redPKValue = container.requireViewById<TextView>(R.id.redPKValue)
        anim.animate(redPKValue) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeft1, false, 4222, 0).isSupported) {
                return@animate
            }
            AppMethodBeat.i(50682);
            // Starts at 11f and animates to 13f; AddLeft2 runs the reverse pair.
            container.requireViewById<TextView>(R.id.redPKValue).textSize = 11f
            textSize(13f)
            AppMethodBeat.o(50682);
        }
        AppMethodBeat.o(50686);
    }
}
