/*
 * Shows the left side's stored total with a buff label appended, adds the buff to that stored
 * total, and registers a growing text-size animation on the given PleaseAnim.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.pk

import android.widget.TextView
import com.ixrovio.live.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.PleaseAnim
import com.velvatra.avenger.base.PatchDispatcher

class PKProgressContainerAddLeftWithBuffTouched1(
        private val container: PKProgressContainer,
    private val buffName: String,
    private val buffAddScore: Int
) : Function1<PleaseAnim, Unit> {

    override fun invoke(anim: PleaseAnim) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anim), this, false, 4234, 0).isSupported) {
            return
        }
        AppMethodBeat.i(50745);
        // The text is built before the addition, so it shows the total before the buff. With
        // lastLeftProgress 100 and buffAddScore 20, the view reads "100 Name+20" and the stored
        // total becomes 120.
        container.requireViewById<TextView>(R.id.redPKValue).text = "${container.lastLeftProgress} $buffName+$buffAddScore"
        container.lastLeftProgress += buffAddScore
        val redPKValue = container.requireViewById<TextView>(R.id.redPKValue)
        anim.animate(redPKValue) {
            if (PatchDispatcher.dispatch(arrayOf<Any>(this), this@PKProgressContainerAddLeftWithBuffTouched1, false, 4233, 0).isSupported) {
                return@animate
            }
            AppMethodBeat.i(50738);
            // The size starts at 11f so that textSize(13f) produces the same growth as the other
            // step-1 classes.
            container.requireViewById<TextView>(R.id.redPKValue).textSize = 11f
            textSize(13f)
            AppMethodBeat.o(50738);
        }
        AppMethodBeat.o(50745);
    }
}
