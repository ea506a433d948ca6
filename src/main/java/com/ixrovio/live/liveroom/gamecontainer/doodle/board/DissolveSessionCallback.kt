/*
 * Reports the outcome of dissolving a whiteboard session. It is invoked with the conference and an
 * optional error, logs the result and forwards it to the listener. When the PatchDispatcher result
 * is supported, it does nothing else.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.util.log.LogUtil

class DissolveSessionCallback(private val listener: OnRTSResultListener?) : Function2<RTSConference, RTSError?, Unit> {

    override fun invoke(conference: RTSConference, e: RTSError?) {
        var result = PatchDispatcher.dispatch(arrayOf(conference, e), this, false, 4454, 0) as PatchResult


        if (result.isSupported) {
        } else {

            AppMethodBeat.i(52150)
            // Only a null error means success; any non-null error goes to onError whatever its
            // code, unlike the join callback. With a null listener the outcome is only logged.
            if (e == null) {
                LogUtil.i("[LiveRoom][MercuryChannel] dissolve rts session success")
                listener?.onSuccess(conference)
            } else {
                LogUtil.e("[LiveRoom][MercuryChannel] dissolve rts session failed code : " + e.code)
                listener?.onError(e)
            }
            AppMethodBeat.o(52150)
        }
    }
}
