/*
 * Turns UsbConnectTool callbacks into RecordInstance actions and StateCodes for its state
 * callback. On connect, the instance is told before USB_CONNECTED is reported. On disconnect or
 * refused permission, it is released before the code is reported. Read and write failures are only
 * reported, and error text goes to onLog.
 */
package com.velvatra.sonalive.pcprojection

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.sonalive.pcprojection.RecordInstance.StateCode
import com.velvatra.sonalive.pcprojection.tools.UsbConnectTool
import com.velvatra.sonalive.pcprojection.utils.TransUtils

class UsbStateListener(private val recordInstance: RecordInstance): UsbConnectTool.UsbConnectCallBack {
    override fun onConnected() {
        AppMethodBeat.i(12757);
        recordInstance.onUsbConnected()
        recordInstance.mStateCallBack?.onCode(StateCode.USB_CONNECTED)
        AppMethodBeat.o(12757);
    }

    override fun onDisconnected() {
        AppMethodBeat.i(12759);
        recordInstance.releaseInstance()
        recordInstance.mStateCallBack?.onCode(StateCode.USB_DISCONNECTED)
        AppMethodBeat.o(12759);
    }

    override fun onPermissionDenied() {
        AppMethodBeat.i(12761);
        recordInstance.releaseInstance()
        recordInstance.mStateCallBack?.onCode(StateCode.USB_CONNECT_REFUSED)
        AppMethodBeat.o(12761);
    }

    override fun onWriteFailed() {
        AppMethodBeat.i(12764);
        recordInstance.mStateCallBack?.onCode(StateCode.USB_WRITEDATA_ERROR)
        AppMethodBeat.o(12764);
    }

    override fun onReadFailed() {
        AppMethodBeat.i(12767);
        recordInstance.mStateCallBack?.onCode(StateCode.USB_READDATA_ERROR)
        AppMethodBeat.o(12767);
    }

    /**
     * Commands count only while isUsbConnect is true, and the first byte decides what happens. ONE
     * sets isComputerChoice, which lets RecordDataListener pass on SERVICE_DISCON_ERROR, then
     * reports USB_REAL_CONNECTED and resets the instance. TWO does nothing. An empty array throws
     * on cmd[0].
     */
    override fun onData(cmd: ByteArray) {
        AppMethodBeat.i(12769);
        if (recordInstance.isUsbConnect) {
            if (cmd[0] == TransUtils.ONE) {  //允许传输设备，关闭media projection 再开启
                recordInstance.isComputerChoice = true
                recordInstance.mStateCallBack?.onCode(StateCode.USB_REAL_CONNECTED)
                recordInstance.resetInstance()
            } else if (cmd[0] == TransUtils.TWO) { //不允许传输设备

            }
        }
        AppMethodBeat.o(12769);
    }

    override fun onError(error: String) {
        AppMethodBeat.i(12771);
        recordInstance.mStateCallBack?.onLog(error)
        AppMethodBeat.o(12771);
    }

}
