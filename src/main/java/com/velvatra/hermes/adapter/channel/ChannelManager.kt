/*
 * Picks the NIM or Mercury channel for each outgoing message and relays channel state changes to
 * the listeners held here. A volatile preference flag starts false. initChannel loads it from
 * stored config, updateChannel sets it and clearChannel resets it. sendMessage combines a per-call
 * mode, that flag, the NIM client status and the Mercury state into a ChannelType, then hands the
 * message to MessageCenter. Each state observer pairs the changed state with the other channel's
 * current state, so listeners get both.
 */
package com.velvatra.hermes.adapter.channel

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import com.velvatra.hermes.adapter.entity.HMMessage
import com.velvatra.hermes.channel.ichannel.ChannelNim
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelState
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.ichannel.IChannelStateObserver
import com.velvatra.hermes.channel.mercury.MercuryChannel
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.nim.NimChannel
import com.velvatra.hermes.channel.repository.model.ImYunxinConfig
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.comm.threads.CoroutinePool
import com.velvatra.hermes.comm.utils.JsonUtil
import com.velvatra.hermes.comm.utils.PerfMonitor
import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import com.velvatra.hermes.sdk.services.utils.OperationHelper
import com.velvatra.imservice.IMessage
import com.velvatra.imservice.sdk.RequestCallback
import java.io.Serializable
import kotlinx.coroutines.launch

/**
 * Channel manager.
 *
 */
object ChannelManager {
    /**
     * The status of channel listener.
     *
     */
    interface StatusListener {
        /**
         * Triggered when a channel state changed.
         */
        fun onStateChanged(mercuryChannelState: ChannelState, nimChannelState: ChannelState)
    }

    private val defaultUseMercury = false

    /**
     * The initChannel coroutine writes this while sendMessage reads it on other threads, so
     * volatile makes the latest write visible to those reads.
     */
    @Volatile
    private var useMercury = defaultUseMercury

    private val listeners = mutableListOf<StatusListener>()

    /**
     * Reads NIM's state at the moment Mercury changes; the NIM observer below does the mirror
     * image.
     */
    private val mercuryStateObserver = object : IChannelStateObserver {
        override fun onStateChanged(channelState: ChannelState) {
            notifyListeners(channelState, NimChannel.getState())
        }
    }

    private val nimStateObserver = object : IChannelStateObserver {
        override fun onStateChanged(channelState: ChannelState) {
            notifyListeners(MercuryChannel.getState(), channelState)
        }
    }

    /**
     * Triggered when a channel state changed.
     */
    fun notifyListeners(
        mercuryChannelState: ChannelState,
        nimChannelState: ChannelState
    ) {
        // Callbacks run while the list's lock is held, so a listener that blocks also blocks any
        // other code synchronizing on the list.
        synchronized(listeners) {
            listeners.forEach { it.onStateChanged(mercuryChannelState, nimChannelState) }
        }
    }

    /**
     * Send message.
     *
     * @param message the message
     * @param mode the send mode
     */
    fun sendMessage(message: IMessage, mode: Int, callback: RequestCallback<Void>?) {
        val nimStatus = NIMClient.getStatus()
        val mercuryChannelState = MercuryChannel.getState()
        // 2 forces Mercury, 1 forces NIM, anything else follows the current setting
        val useMercuryCurrent = when (mode) {
            2 -> {
                true
            }
            1 -> {
                false
            }
            else -> {
                useMercury
            }
        }
        // When Mercury is preferred but inactive, NIM is used only if it is online. For example,
        // with mode 0, the flag true, Mercury inactive and NIM LOGINING, the result is ChannelNim.
        // With NIM at UNLOGIN it stays ChannelSocket.
        val channelType: ChannelType = if (useMercuryCurrent) {
            if (mercuryChannelState.isInactive()) {
                if (isStatusOnline(nimStatus)) ChannelNim else ChannelSocket
            } else {
                ChannelSocket
            }
        } else {
            // When NIM is preferred, the socket is chosen only if NIM is UNLOGIN or PWD_ERROR and
            // Mercury is active. Any status outside both helper lists keeps ChannelNim.
            if (isStatusOffline(nimStatus) && mercuryChannelState.isActive()) ChannelSocket else ChannelNim
        }
        // Only an HMMessage carries a session id; any other IMessage is sent with null.
        val sessionId = if (message is HMMessage) {
            message.message.hmSI
        } else {
            null
        }
        // 通过选定的渠道发送
        PerfMonitor.reportStep(message.dbMsgId, PerfMonitor.channelSendScene)
        // The Boolean result is not inspected. Success ends the perf trace, advances the session
        // sync timestamp to the message time when the adapter chain is non-null, and completes the
        // callback with null.
        MessageCenter.sendMessage(channelType, message, sessionId, object : ResultCallback<Boolean> {
            override fun onSuccess(result: Boolean) {
                PerfMonitor.reportEnd(message.dbMsgId, PerfMonitor.channelSendCompletedScene)
                OperationHelper.connectionAdapter?.sessionCenter?.sessionSyncCenter
                    ?.updateSyncTimestamp(message.time, true)
                callback?.onSuccess(null)
            }

            override fun onFailure(error: Throwable?) {
                HLogUtil.logDebug(
                    "ChannelManager",
                    "send msg error msgId=${message.uuid} time=${message.time},error=${error?.message}"
                )
                callback?.onException(error)
            }

        })
        // This log records the routing decision, not the outcome of the send.
        HLogUtil.logDebug(
            "ChannelManager",
            "send msg id=${message.uuid} time=${message.time} channelType=$channelType useMercury=$useMercuryCurrent " +
                "nimStatus=${nimStatus.name} " +
                "hermesState=$mercuryChannelState"
        )
    }

    /**
     * Statuses where NIM is still connecting, logging in or syncing count as online, so they win
     * over the socket fallback.
     */
    fun isStatusOnline(statusCode: StatusCode) = statusCode == StatusCode.LOGINED ||
        statusCode == StatusCode.CONNECTING ||
        statusCode == StatusCode.LOGINING ||
        statusCode == StatusCode.SYNCING

    /**
     * Only these two statuses count as offline. A status in neither list is treated as neither
     * online nor offline.
     */
    fun isStatusOffline(statusCode: StatusCode) =
        statusCode == StatusCode.UNLOGIN || statusCode == StatusCode.PWD_ERROR

    /**
     * Dispatch message.
     *
     * @param message the message
     */
    fun dispatchMessage(message: Serializable) {
        // This goes straight to Mercury, with none of the channel selection done in sendMessage.
        MessageCenter.sendViaMercury(message)
    }

    /**
     * Init channel.
     *
     */
    fun initChannel() {
        // The load runs asynchronously, so sendMessage keeps seeing the previous value until it
        // finishes. If the config fails to parse, the result is null and the flag is left
        // unchanged.
        CoroutinePool.createScope().launch {
            val dbConfig = HDBHelper.commInfoControl.queryInfoContent()
            HLogUtil.logDebug(
                "ChannelManager",
                "initChannel config=$dbConfig"
            )
            val config = JsonUtil.fromJson2(dbConfig, ImYunxinConfig::class.java)
            config?.let {
                useMercury = config.useMercury
            }
        }
    }

    /**
     * Update channel.
     *
     */
    fun updateChannel(useMercury: Boolean) {
        HLogUtil.logDebug(
            "ChannelManager",
            "updateChannel useMercury=$useMercury"
        )
        // The change affects only sends whose mode is neither 1 nor 2.
        this.useMercury = useMercury
    }

    /**
     * Clear channel.
     *
     */
    fun clearChannel() {
        HLogUtil.logDebug(
            "ChannelManager",
            "clearChannel useMercury=$useMercury"
        )
        // This returns the flag to false, its starting value.
        useMercury = defaultUseMercury
    }
}
