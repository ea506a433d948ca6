/*
 * Schedules the shrink of the redPKValue text that follows BuffTouched1. It builds its own
 * PleaseAnim with please, independent of the one passed in, and starts it immediately. Only the
 * text size changes here; the text written by BuffTouched1 stays in place.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.ixrovio.live.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeftSPGiftBuffTouched2(
        private val container: PKProgressContainer
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4231, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50729);
        // The first argument, 100L, is the animation's duration in milliseconds.
        please(100L) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeftSPGiftBuffTouched2, false, 4230, 0).isSupported) {
                return@please
            }
            AppMethodBeat.i(50723);
            // The view is looked up again on every run, so the animation targets whatever
            // redPKValue view the container holds at that moment.
            val redPKValue = container.requireViewById<TextView>(R.id.redPKValue)
            this.animate(redPKValue) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeftSPGiftBuffTouched2, false, 4229, 0).isSupported) {
                    return@animate
                }
                AppMethodBeat.i(50714);
                // Starts at 13f and animates to 11f, undoing the 11f/13f pair set in BuffTouched1.
                container.requireViewById<TextView>(R.id.redPKValue).textSize = 13f
                textSize(11f)
                AppMethodBeat.o(50714);
            }
            AppMethodBeat.o(50723);
        }.start()
        AppMethodBeat.o(50729);
    }
}
