/*
 * Feeds raw screen record data to the monitor connection tool and relays recorder state to
 * RecordInstance's state callback. Each data chunk is first passed with res through
 * AddExtraTool.addExtra, then written with a null head and 1 as the last argument.
 */
package com.velvatra.sonalive.pcprojection

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonalive.pcprojection.RecordInstance.StateCode
import com.velvatra.sonalive.pcprojection.record.ScreenRecordManager
import com.velvatra.sonalive.pcprojection.utils.AddExtraTool

class RecordDataListener(private val recordInstance: RecordInstance): ScreenRecordManager.DataRecordCallBack {
    override fun onData(bytes: ByteArray?, res: Long) {
        AppMethodBeat.i(12776);
        bytes?.let {
            recordInstance.mMonitorConnectTool?.writeData(
                null,
                AddExtraTool.addExtra(it, res),
                1
            )
        }
        AppMethodBeat.o(12776);
    }

    override fun onStateChanged(code: StateCode?) {
        AppMethodBeat.i(12778);
        // SERVICE_DISCON_ERROR is forwarded only once isComputerChoice is set, which
        // UsbStateListener does on a ONE command; otherwise it is dropped. A null code is dropped
        // too.
        if (code === StateCode.SERVICE_DISCON_ERROR) {
            if (recordInstance.isComputerChoice) {
                recordInstance.mStateCallBack?.onCode(StateCode.SERVICE_DISCON_ERROR)
            }
        } else {
            code?.let { recordInstance.mStateCallBack?.onCode(it) }
        }
        AppMethodBeat.o(12778);
    }

    override fun onError(error: String) {
        AppMethodBeat.i(12779);
        recordInstance.mStateCallBack?.onLog(error)
        AppMethodBeat.o(12779);
    }

}
