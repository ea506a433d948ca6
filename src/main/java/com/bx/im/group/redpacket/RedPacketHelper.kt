/*
 * Writes a new red packet status into a group message's custom attachment and saves the message
 * through the messaging SDK, but only when the status actually changes. Both public overloads take
 * redPacketType from their info model and pass it to one private setter.
 */
package com.bx.im.group.redpacket

import com.bx.baseim.model.Pattern31Model
import com.bx.baseim.model.UIPattern31Model
import com.bx.im.repository.model.BXGroupRedPacketInfoModel
import com.bx.im.repository.model.RedPacketUpdateInfo
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.sdk.HermesSDK

/**
 * 群红包状态更新助手
 */
object RedPacketHelper {

    /**
     * 更新红包消息状态
     *
     * @param message 红包消息，状态变化时会被更新并保存
     * @param info 红包信息，包含最新的红包状态类型
     */
    fun updateRedPacketStatus(message: IMessage, info: BXGroupRedPacketInfoModel) {
        setRedPacketStatus(message, info.redPacketType)
    }

    fun updateRedPacketStatus(message: IMessage, info: RedPacketUpdateInfo) {
        setRedPacketStatus(message, info.redPacketType)
    }

    /**
     * Returns without saving when the attachment is not a UIPattern31Model, its pattern data has
     * no Pattern31Model status, the new status is null, or the new status equals the current one.
     * For example, a current status of 1 with a new status of 1 changes nothing.
     */
    private fun setRedPacketStatus(message: IMessage, newStatus: Int?) {
        val attachment = message.attachment
        val model = attachment as? UIPattern31Model ?: return
        val currentStatus = (model.patternData as? Pattern31Model)?.status ?: return
        if (newStatus == null || currentStatus == newStatus) return

        val patternData = model.patternData
        if (patternData is Pattern31Model) {
            patternData.status = newStatus
        }
        message.attachment = model
        HermesSDK.getMessageManager().saveMessage(message)
    }
}
