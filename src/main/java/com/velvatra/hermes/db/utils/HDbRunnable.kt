/*
 * Wraps another Runnable and is itself a Runnable, adding debug logging around the wrapped call.
 * When the patch dispatcher reports support, the wrapped task is skipped entirely.
 */
package com.velvatra.hermes.db.utils

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.hermes.logger.HLogUtil

/**
 * Runs the wrapped task and logs its duration, or its failure message, under the given tag.
 */
class HDbRunnable constructor(private val tag: String, private val infoPrefix: String, private val runnable: Runnable) : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 9455, 0).isSupported) {
            return
        }
        AppMethodBeat.i(44433);
        try {
            val startTime = System.currentTimeMillis();
            runnable.run();
            // Wall-clock milliseconds, so a 12 ms task logs "<infoPrefix> d : 12".
            val deltaTime = System.currentTimeMillis() - startTime;
            HLogUtil.logDebug(tag, "$infoPrefix d : $deltaTime");
        } catch (e: Exception) {
            HLogUtil.logDebug(tag, "$infoPrefix e : ${e.message}");
        }
        AppMethodBeat.o(44433);

    }
}
