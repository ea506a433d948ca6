/*
 * Bridges ScreenEncoder callbacks to RecordInstance. Each encoded frame is written with its head
 * to the monitor connection tool, with 0 as the last argument where RecordDataListener passes 1.
 * Encode and stop failures become StateCodes on the state callback, and error text goes to onLog.
 */
package com.velvatra.sonalive.pcprojection

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonalive.pcprojection.RecordInstance.StateCode
import com.velvatra.sonalive.pcprojection.tools.ScreenEncoder

class EncoderDataListener(private val recordInstance: RecordInstance): ScreenEncoder.DataCallBackListener {
    override fun onFrameData(head: ByteArray?, bytes: ByteArray?) {
        AppMethodBeat.i(12783);
        // Frames with null bytes are dropped, while a null head is passed on as is.
        bytes?.let {
            recordInstance.mMonitorConnectTool?.writeData(head, it, 0)
        }
        AppMethodBeat.o(12783);
    }

    override fun onEncodeFailed() {
        AppMethodBeat.i(12784);
        recordInstance.mStateCallBack?.onCode(StateCode.ENCODE_ERROR)
        AppMethodBeat.o(12784);
    }

    override fun onStopFailed() {
        AppMethodBeat.i(12785);
        recordInstance.mStateCallBack?.onCode(StateCode.ENCODE_END_ERROR)
        AppMethodBeat.o(12785);
    }

    override fun onEncodeError(error: String) {
        AppMethodBeat.i(12786);
        recordInstance.mStateCallBack?.onLog(error)
        AppMethodBeat.o(12786);
    }


}
