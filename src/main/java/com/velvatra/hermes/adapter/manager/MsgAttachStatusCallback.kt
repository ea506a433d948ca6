/*
 * Logs the result of an attachment receipt request under the manager's tag, using the held message
 * id; it changes no state.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.logger.HLogUtil

internal class MsgAttachStatusCallback(
    private val info: HAttachStatusInfo,
    private val manager: MessageManager
) : Callback<MsgAttachReceiptRequest, Boolean> {
    /**
     * The Boolean result is logged as it is; false is not handled as an error.
     */
    override fun onSuccess(request: MsgAttachReceiptRequest, success: Boolean) {
        HLogUtil.logDebug(
            manager.tag,
            "updateMsgAttachStatus:" + info.msgId + ", " + success
        )
    }

    /**
     * When e is null, string concatenation logs the text "null" in place of a message.
     */
    override fun onError(request: MsgAttachReceiptRequest, e: Throwable?) {
        HLogUtil.logError(
            manager.tag,
            "updateMsgAttachStatus:" + info.msgId + ", " + e?.message
        )
    }
}
