/*
 * Function object that returns TRTCCloud.sharedInstance for the application context; the SDK keeps
 * one shared instance, so repeated invocations yield the same object.
 */
package com.velvatra.sonalive

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.trtc.TRTCCloud
import com.velvatra.environment.EnvironmentService

object RtcCloudFactory : () -> TRTCCloud {

    init {
        AppMethodBeat.i(10529)
        AppMethodBeat.o(10529)
    }

    override fun invoke(): TRTCCloud {
        AppMethodBeat.i(10525)
        AppMethodBeat.i(10526)
        val rtcCloud = TRTCCloud.sharedInstance(EnvironmentService.getInstance().context)
        AppMethodBeat.o(10526)
        AppMethodBeat.o(10525)
        return rtcCloud
    }
}
