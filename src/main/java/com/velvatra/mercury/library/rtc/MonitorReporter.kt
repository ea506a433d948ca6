/*
 * Singleton callback that reports a command's result code, sample rate and time cost to the
 * monitor service, with zero in every other report field.
 */
package com.velvatra.mercury.library.rtc

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.monitor.MyMonitorService

object MonitorReporter : (String, Int, String, Long) -> Unit {
    override fun invoke(command: String, code: Int, sampleRate: String, timeCost: Long) {
        AppMethodBeat.i(30977)
        try {
            // toInt keeps only the low 32 bits, so a time cost above Int.MAX_VALUE wraps.
            MyMonitorService.getInstance().report(0L, command, 0, 0, code, 0, 0, timeCost.toInt(), sampleRate)
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
        AppMethodBeat.o(30977)
    }
}
