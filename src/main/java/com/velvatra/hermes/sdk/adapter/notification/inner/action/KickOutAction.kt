/*
 * Reacts to a kick-out notification by closing the channel with a local error of code 1 and
 * logging the payload.
 */
package com.velvatra.hermes.sdk.adapter.notification.inner.action

import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.adapter.notification.custom.BaseCustomNotificationAction

/**
 * 收到踢下线自定义通知时,关闭通道
 */
class KickOutAction(type: String) : BaseCustomNotificationAction<KickOutBean>(type, KickOutBean::class.java) {

    override fun onAction(type: String, data: KickOutBean) {
        handleKickOut(type,data)
    }

    fun handleKickOut(type: String, data: KickOutBean) {
        // A null toast falls back to the fixed message. An empty toast is passed through as is.
        ChannelManager.requireInstance().closeChannel(ChannelStateLocalError(1, data.toast ?: "被踢下线"))
        HLogUtil.logDebug("KickOutAction", "被踢下线 $data")
    }

}
