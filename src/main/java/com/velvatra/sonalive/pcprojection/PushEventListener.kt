/*
 * Maps live pusher events to ScreenTxPushTool error codes for the tool's listener. When event 1004
 * arrives, it starts the actual push to mPushUrl. Event codes not listed are only logged, and
 * network status is ignored.
 */
package com.velvatra.sonalive.pcprojection

import android.os.Bundle
import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.rtmp.ITXLivePushListener
import com.velvatra.util.log.LogUtil

/**
 * des: screen cast push event listener
 */
class PushEventListener(private val tool: ScreenTxPushTool) : ITXLivePushListener {

    override fun onPushEvent(event: Int, param: Bundle?) {
        AppMethodBeat.i(12860);
        LogUtil.log("ScreenTxPushTool$event")
        when (event) {
            -1307 -> {
                tool.mListener?.onCode(
                    ScreenTxPushTool.ErrorCode.DISCONNECT)
            }

            -1308, -1309 -> tool.mListener?.onCode(
                ScreenTxPushTool.ErrorCode.CAPTURE_START_FAILED)

            -7001 -> tool.mListener?.onCode(
                ScreenTxPushTool.ErrorCode.CAPTURE_STOPPED)

            1004 -> {
                val result = tool.mLivePusher?.startPusher(tool.mPushUrl)
                LogUtil.log("ScreenTxPushToolpush result:$result")
                // A missing pusher gives a null result, and any nonzero return counts as failure.
                // Both cases are reported as DISCONNECT.
                if (result == null || result != 0) {
                    tool.mListener?.onCode(
                        ScreenTxPushTool.ErrorCode.DISCONNECT)
                }
            }

            1002 -> tool.mListener?.onCode(
                ScreenTxPushTool.ErrorCode.PUSH_SUCCESS)
        }
        AppMethodBeat.o(12860);
    }

    override fun onNetStatus(status: Bundle?) {

    }
}
