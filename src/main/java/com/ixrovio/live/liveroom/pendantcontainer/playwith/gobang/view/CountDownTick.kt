/*
 * Per-tick consumer for a GobangCountDownView countdown: each emitted value decrements a shared
 * counter and writes it into the countDown text.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Consumer
import kotlin.jvm.internal.Ref

class CountDownTick(
    private val countDownView: GobangCountDownView,
    private val remaining: Ref.IntRef
) : Consumer<Long> {
    /**
     * The emitted Long only reaches the patch dispatch; the number shown comes from remaining.
     */
    override fun accept(t: Long) = updateCountDown(t)

    private fun updateCountDown(l: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(l), this, false, 5793, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57623);
        // Decrement comes before display, so a counter holding 3 shows 2 on the first tick;
        // Ref.IntRef lets the caller and this consumer share one mutable count.
        remaining.element--
        val countDown = countDownView.requireViewById<TextView>(R.id.countDown)
        countDown.text = "${remaining.element}"
        AppMethodBeat.o(57623);

    }

}
