/*
 * Carries on a message send after the sender's session info has arrived. It then fetches the
 * receiver's session info for the message's session type and the session id, builds the session
 * extension on the entity from both, converts the entity and hands it to the manager to send. A
 * failure at either fetch is logged and reported to the report callback as an error with code
 * "-1", so that send never reaches the manager. The message must be an HMMessage and the sender
 * info an HMSessionInfo, because both are cast.
 */
package com.velvatra.hermes.sdk.adapter.message

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.HMMessage
import com.velvatra.hermes.common.entity.HMSessionInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.common.entity.ISessionInfo
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.utils.report.ReportSendMessageCallback
import com.velvatra.hermes.db.entity.HMessageEntity
import com.velvatra.hermes.sdk.adapter.session.convert.buildSessionInfoExt
import com.velvatra.hermes.sdk.adapter.sessioninfo.SessionInfoManager

class SendMessageCallback(
        val manager: MessageManager,
        val message: IMessage,
        val sessionId: String,
        val entity: HMessageEntity,
        val callback: ReportSendMessageCallback) : ICallback<ISessionInfo> {
    override fun onError(e1: HermesException) {
        AppMethodBeat.i(27889)
        HLogUtil.logError(manager.tag, "发送消息获取自己的SessionInfo异常: $e1")
        // Unlike the receiver failure path, this path leaves the message's send state unchanged.
        callback.onError(HermesException("-1", "${manager.tag} 获取发送方信息失败, $e1"))

        AppMethodBeat.o(27889)
    }


    override fun onSuccess(t: ISessionInfo) {
        AppMethodBeat.i(27887)
        onFromSessionInfoReceived(t)
        AppMethodBeat.o(27887)
    }

    fun onFromSessionInfoReceived(fromSessionInfo: ISessionInfo) {
        AppMethodBeat.i(27885)
        val sessionType = (message as HMMessage).sessionType
        SessionInfoManager.requireInstance().fetchSessionInfo(sessionType.value, sessionId, object : ICallback<ISessionInfo> {
            override fun onSuccess(toSessionInfo: ISessionInfo) {
                AppMethodBeat.i(27875)
                HLogUtil.logDebug(manager.tag, "发送消息获取对方的SessionInfo success")
                entity.hmSI = buildSessionInfoExt(sessionType.value, fromSessionInfo, toSessionInfo);
                HLogUtil.logDebug(manager.tag, "sendMessage,hmsI " + entity.hmSI);
                // hmSI is assigned before conversion, so convertEntity gets an entity that already
                // holds the combined session data.
                val sendMessage = manager.convertEntity(entity, fromSessionInfo as HMSessionInfo)
                @Suppress("UNCHECKED_CAST")
                manager.sendMessage(sendMessage, callback as ISendCallback<IMessage>)
                AppMethodBeat.o(27875)
            }

            override fun onError(e: HermesException) {
                AppMethodBeat.i(27882)
                HLogUtil.logError(manager.tag, "发送消息获取对方的SessionInfo异常: $e")
                (message as HMMessage).msgSendState = 2
                callback.onError(HermesException("-1", "${manager.tag} 获取接受方信息失败 ,$e"))
                AppMethodBeat.o(27882)
            }
        })
        AppMethodBeat.o(27885)
    }

}
