/*
 * Schedules the step that takes the redPKValue text back from 13f to 11f, the second half of the
 * AddLeft1 pair. Instead of adding to the PleaseAnim it receives, it builds a fresh one with
 * please and starts it straight away, so this step runs on its own timing.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.ixrovio.live.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.github.florent37.kotlin.pleaseanimate.please
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeft2(
        private val container: PKProgressContainer
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4226, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50698);
        // 100L is passed to please as the animation duration in milliseconds, so the shrink back
        // to 11f is short.
        please(100L) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeft2, false, 4225, 0).isSupported) {
                return@please
            }
            AppMethodBeat.i(50694);
            val redPKValue = container.requireViewById<TextView>(R.id.redPKValue)
            this.animate(redPKValue) {
                if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeft2, false, 4224, 0).isSupported) {
                    return@animate
                }
                AppMethodBeat.i(50690);
                // Forcing 13f first gives the shrink a fixed starting size, even if the view is
                // not at 13f when this block runs.
                container.requireViewById<TextView>(R.id.redPKValue).textSize = 13f
                textSize(11f)
                AppMethodBeat.o(50690);
            }
            AppMethodBeat.o(50694);
        }.start()
        AppMethodBeat.o(50698);
    }
}
