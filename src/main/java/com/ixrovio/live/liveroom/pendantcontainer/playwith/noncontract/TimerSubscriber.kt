/*
 * Updates the accompany duration label on each successful, non-null timer result. The label shows
 * whole minutes elapsed since the start time passed in. The work is posted to the UI thread, where
 * the label from getTvPlayWithTime is made visible and its text is set.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.runOnUiThread
import com.mivomex.common.SimpleSubscriber
import com.velvatra.avenger.base.PatchDispatcher

class TimerSubscriber(private val component: XYZNonContractViewComponent, private val startTime: Long) : SimpleSubscriber<Long>() {

    override fun onResult(success: Boolean, result: Long?) {
        AppMethodBeat.i(57996)
        handleResult(success, result)
        AppMethodBeat.o(57996)
    }

    private fun handleResult(success: Boolean, playIngTime: Long?) {
        val patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(success, playIngTime),
            this,
            false,
            5912,
            0
        )
        if (patchRedirect.isSupported) {
            return
        }
        AppMethodBeat.i(57995)
        runOnUiThread {
            if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5911, 0).isSupported) {
                return@runOnUiThread
            }
            AppMethodBeat.i(57994)
            // The timer value is only checked for null. The minutes shown come from the wall
            // clock, not from playIngTime.
            if (success && playIngTime != null) {
                val accompanyTime: String =
                    ((System.currentTimeMillis() - startTime) / 1000 / 60).toInt().toString()
                // Both calls are safe calls, so a null label from the component skips the update.
                component.getTvPlayWithTime()?.setVisibility(View.VISIBLE)
                component.getTvPlayWithTime()?.setText("${accompanyTime}分钟")
            }
            AppMethodBeat.o(57994)
        }
        AppMethodBeat.o(57995)
    }
}
