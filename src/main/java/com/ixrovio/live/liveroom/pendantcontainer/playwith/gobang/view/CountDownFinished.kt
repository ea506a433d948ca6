/*
 * Completion action for a GobangCountDownView countdown: it hides the view, resets the countDown
 * text, then invokes callback.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.gobang.view

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.velvatra.avenger.base.PatchDispatcher
import io.reactivex.functions.Action

class CountDownFinished(
    private val countDownView: GobangCountDownView,
    private val callback: () -> Unit
) : Action {
    override fun run() {
        if (PatchDispatcher.dispatch(emptyArray(), this, false, 5794, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57624);
        countDownView.visibility = View.GONE
        val countDown = countDownView.requireViewById<TextView>(R.id.countDown)
        // Restoring the text before the callback means the next countdown on this view starts by
        // showing 3, not the last tick's value.
        countDown.text = "3"
        callback()
        AppMethodBeat.o(57624);

    }

}
