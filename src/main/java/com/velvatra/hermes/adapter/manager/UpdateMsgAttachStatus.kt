/*
 * Applies attachment-status changes. Each entry writes its status to the stored message, adjusts
 * the read count, and reports a receipt to the server through a callback bound to that entry and
 * this manager.
 */
package com.velvatra.hermes.adapter.manager

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.adapter.entity.HAttachStatusInfo
import com.velvatra.hermes.channel.http.HttpRequest
import com.velvatra.hermes.channel.repository.model.MsgAttachReceiptRequest
import com.velvatra.hermes.db.HDBHelper

/**
 * 消息已收到附件状态变化
 * @param readStateInfos Array<HAttachStatusInfo>
 */
internal fun MessageManager.updateMsgAttachStatus(readStateInfos: Array<HAttachStatusInfo>) {
    AppMethodBeat.i(32632);
    readStateInfos.forEach {
        HDBHelper.getMessageControl().updateStateByKey(it.sessionId, it.msgId, it.attachStatus)
        // Only an attachStatus of exactly 1 is passed on as 1; for example, both 2 and 0 become 0.
        messageControl.countByChannelAndType(it.sessionId, it.msgId, if (it.attachStatus == 1) 1 else 0)
        //上报后台消息已读取附件
        HttpRequest.updateMsgAttachReceipt(MsgAttachReceiptRequest(it.msgId!!),
                MsgAttachStatusCallback(it, this))
    }
    AppMethodBeat.o(32632);
}
