/*
 * Routes messaging calls to one of two channels chosen by an integer type: 1 is MercuryChannel and
 * 0 is NimChannel. Calls such as init, updateConfig, logout and setBackground go to both channels.
 * Sending converts the common IMessage into each channel's own message type and wraps the caller's
 * callback so that success reports the original IMessage. The config given to login is kept so
 * that selectAvailableChannel can read it when a send passes a negative channel.
 */
package com.velvatra.hermes.channel

import android.content.Context
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.velvatra.debugservice.DebugService
import com.velvatra.hermes.channel.entity.ChannelConfig
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.entity.ChannelStateConnecting
import com.velvatra.hermes.channel.entity.ChannelStateInvalid
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.mercury.convert.IMessage2MessageInstant
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.nim.NimChannel
import com.velvatra.hermes.channel.nim.convert.IMessage2IMMessage
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.entity.IMessage
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.lux.widget.toast.LuxToast

class HermesChannel : IChannel<IMessage> {

    private val mercuryChannel: MercuryChannel
    private val nimChannel: NimChannel
    private val tag: String = "HermesChannel"
    /**
     * Only login sets this, and updateConfig does not; while it is null, selection skips the
     * Mercury-first check.
     */
    private var channelConfig: ChannelConfig? = null

    init {
        mercuryChannel = MercuryChannel()
        nimChannel = NimChannel()
    }

    /**
     * Any type other than 0 or 1 gets a null channel from getChannelByType and so yields
     * ChannelStateInvalid.
     */
    override fun getState(channel: Int): ChannelState {
        return getChannelByType(channel)?.getState(channel) ?: ChannelStateInvalid
    }

    /**
     * Both channels receive the same config, but the stored channelConfig used for selection stays
     * as it was.
     */
    override fun updateConfig(config: ChannelConfig?) {
        mercuryChannel?.updateConfig(config)
        nimChannel?.updateConfig(config)
    }


    override fun failLocally(type: Int, reason: String) {
        mercuryChannel?.failLocally(type, reason)
        nimChannel?.failLocally(type, reason)
    }

    // 1: 自建通道, 0: 云信通道
    fun getChannelByType(channel: Int): IChannel<*>? {
        if (channel == 1) {
            return mercuryChannel
        } else if (channel == 0) {
            return nimChannel
        }
        return null
    }

    /**
     * Example: with useMercury true and Mercury Connected it returns 1; with Mercury Invalid and
     * Nim Connecting it returns 0; if neither is Connecting or Connected it still returns 1, so
     * the result is always 0 or 1.
     */
    fun selectAvailableChannel(): Int {
        // 连接顺序: 优先选择配置t通道，如果不可用选择剩余通道
        if (channelConfig != null && channelConfig!!.useMercury) {
            val mercuryState = getState(1)
            if (mercuryState == ChannelStateConnecting || mercuryState == ChannelStateConnected) {
                return 1
            }
        }
        val nimState = getState(0)
        if (nimState == ChannelStateConnecting || nimState == ChannelStateConnected) {
            return 0
        }
        return 1
    }


    override fun init(context: Context, appId: Int, appVersion: String, callback: IChannelCallback) {
        mercuryChannel?.init(context, appId, appVersion, callback)
        nimChannel?.init(context, appId, appVersion, callback)
    }

    override fun login(uid: String, accId: String, accessToken: String, channelConfig: ChannelConfig?) {
        // This is stored before the logins run, so the next automatic send sees the new config.
        this.channelConfig = channelConfig
        if (channelConfig != null) {
            mercuryChannel.login(uid, accId, accessToken, channelConfig)
            nimChannel.login(uid, accId, accessToken, channelConfig)
        } else {
            // With no config only Mercury is asked to log in.
            mercuryChannel.login(uid, accId, accessToken, null)
        }
    }

    override fun logout() {
        mercuryChannel?.logout()
        nimChannel?.logout()
    }

    override fun sendMessage(channel: Int, message: IMessage, callback: ISendCallback<IMessage>) {
        var channel = channel
        // A negative channel such as -1 means automatic choice; other values, including unknown
        // positive ones, pass through unchanged.
        if (channel <= -1) {
            channel = selectAvailableChannel()
            HLogUtil.logDebug(tag, "自动获取可用通道: " + channel)
        }
        sendMessageByConfig(channel, message, callback)
    }

    /**
     * For any channel other than 0 or 1 nothing is sent and the callback is never invoked.
     */
    fun sendMessageByConfig(channel: Int, message: IMessage, callback: ISendCallback<IMessage>) {
        if (channel == 1) {
            if (DebugService.getInstance().isDebug()) { // developing
                LuxToast.showShortWithIcon("自建发送")
            }
            // 自建发送
            val instant: MessageInstant = IMessage2MessageInstant.toMessageInstant(message)
            mercuryChannel.sendMessage(channel, instant, object : ISendCallback<MessageInstant> {
                override fun onProgress(percent: Double) {
                    callback?.onProgress(percent)
                }

                override fun onError(e: HermesException) {
                    callback?.onError(e)
                }

                override fun onSuccess(t: MessageInstant) {
                    // The converted MessageInstant is dropped, so the caller gets back the same
                    // IMessage it passed in.
                    callback?.onSuccess(message)
                }
            })

        } else if (channel == 0) {
            if (DebugService.getInstance().isDebug()) { // developing
                LuxToast.showShortWithIcon("云信发送")
            }
            // 云信发送
            val msg = IMessage2IMMessage.toIMMessage(message)
            nimChannel.sendMessage(channel, msg, object : ISendCallback<IMMessage> {
                override fun onProgress(percent: Double) {
                    callback?.onProgress(percent)
                }

                override fun onError(e: HermesException) {
                    callback?.onError(e)
                }

                override fun onSuccess(t: IMMessage) {
                    callback?.onSuccess(message)
                }

            }
            )
        }
    }

    /**
     * The channel argument is ignored, and the receipt goes to both channels under their own type
     * numbers.
     */
    override fun sendReadReceipt(channel: Int, sessionId: String, json: String) {
        mercuryChannel?.sendReadReceipt(1, sessionId, json)
        nimChannel?.sendReadReceipt(0, sessionId, json)
    }

    /**
     * Only channel 1 is acknowledged; for 0 or any other value this does nothing.
     */
    override fun ackMessage(channel: Int, messageId: String, timestamp: Long) {
        if (channel == 1) {
            mercuryChannel?.ackMessage(channel, messageId, timestamp)
            // 云信没有ack
        }
    }

    override fun setBackground(background: Boolean) {
        mercuryChannel?.setBackground(background)
        nimChannel?.setBackground(background)
    }

    override fun setReconnecting(reconnecting: Boolean) {
        nimChannel.setReconnecting(reconnecting)
    }

    fun sendMercuryRaw(body: ByteArray, accessToken: String, callback: (Boolean, ByteArray) -> Unit) {
        // Null response bytes become an empty array, so the callback never gets null; if mercury
        // is null the callback is not called at all.
        mercuryChannel?.mercury?.sendForResult(body, accessToken) { ok, bytes -> callback(ok, bytes ?: ByteArray(0)) }
    }

}
