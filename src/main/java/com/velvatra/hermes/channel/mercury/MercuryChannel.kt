/*
 * Connects the mercury tunnel to the hermes channel interface. An instance owns a HermesMercury,
 * turns its tunnel status into ChannelState reports and its incoming messages into observer calls,
 * and sends messages, receipts, acks and command requests through it. Outgoing messages and
 * command requests wait in two timeout task pools. dispatchMessage completes a pending task when
 * the matching server ack or response command arrives, keyed by client message id or by the
 * expected response command. init must run first, because it stores the observer and connects the
 * tunnel callbacks; the companion listens on Mercury's static listeners and adds one-off helpers
 * for config fetch and offline session sync.
 */
package com.velvatra.hermes.channel.mercury

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.google.gson.reflect.TypeToken
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.hermes.R
import com.velvatra.hermes.channel.entity.ChannelConfig
import com.velvatra.hermes.channel.entity.ChannelState
import com.velvatra.hermes.channel.entity.ChannelStateConnected
import com.velvatra.hermes.channel.entity.ChannelStateConnecting
import com.velvatra.hermes.channel.entity.ChannelStateInvalid
import com.velvatra.hermes.channel.entity.ChannelStateLocalError
import com.velvatra.hermes.channel.entity.ChannelStateNetError
import com.velvatra.hermes.channel.ichannel.ChannelService
import com.velvatra.hermes.channel.ichannel.ChannelSocket
import com.velvatra.hermes.channel.ichannel.ChannelType
import com.velvatra.hermes.channel.message.MessageCenter
import com.velvatra.hermes.channel.repository.model.Callback
import com.velvatra.hermes.channel.repository.model.MessageInstantWrapper
import com.velvatra.hermes.channel.repository.model.OfflineSessionSync
import com.velvatra.hermes.channel.repository.model.OfflineSessionSyncRequest
import com.velvatra.hermes.channel.repository.model.ResultCallback
import com.velvatra.hermes.channel.impl.IChannel
import com.velvatra.hermes.channel.impl.IChannelCallback
import com.velvatra.hermes.channel.impl.ISendCallback
import com.velvatra.hermes.channel.mercury.convert.MercuryConvert
import com.velvatra.hermes.channel.mercury.entity.ClientReceiveAck
import com.velvatra.hermes.channel.mercury.entity.MessageInstant
import com.velvatra.hermes.channel.task.MercuryTaskPool
import com.velvatra.hermes.channel.task.TimeoutTask
import com.velvatra.hermes.common.consts.HermesException
import com.velvatra.hermes.common.impl.ICallback
import com.velvatra.hermes.common.json.JsonUtil
import com.velvatra.hermes.common.logger.HLogUtil
import com.velvatra.hermes.common.utils.CommUtil
import com.velvatra.hermes.sdk.adapter.channel.ChannelManager
import com.velvatra.hermes.sdk.config.ServerTime
import com.velvatra.imservice.IMessage
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.common.global.CommandEnum
import java.io.Serializable

/**
 * Every observer report from an instance uses channel value 1, and getState ignores its argument,
 * so one instance serves as a single channel.
 */
class MercuryChannel: IChannel<MessageInstant> {

    /**
     * Forwards the tunnel's three callbacks to the channel's dispatch methods, carrying the
     * observer given at init so reports go to that observer rather than through the mutable field.
     */
    private class ChannelCallBack(val channel: MercuryChannel, val callback: IChannelCallback) : HermesMercury.CallBack {

        override fun onTunnelStatusChanged(tunnelStatus: TunnelStatus) {
            // Each method here opens with AppMethodBeat.i and closes with AppMethodBeat.o using
            // the same number, and that pairing is kept on every exit path.
            AppMethodBeat.i(19397);
            channel.dispatchStatus(tunnelStatus, callback)
            AppMethodBeat.o(19397);
        }

        override fun onBodyReceived(body: String) {
            AppMethodBeat.i(19399);
            callback?.onBodyReceived(body)
            AppMethodBeat.o(19399);
        }

        override fun onMercuryMessage(mercuryMessage: MercuryMessage) {
            AppMethodBeat.i(19398);
            channel.dispatchMessage(mercuryMessage,callback)
            AppMethodBeat.o(19398);
        }

    }

    /**
     * Set by init; failLocally reports through it, and before init the null-safe call makes that
     * report a no-op.
     */
    private var callback: IChannelCallback? = null

    /**
     * The tunnel client this instance drives; the companion keeps a separate HermesMercury of its
     * own for building acks.
     */
    val mercury: HermesMercury = HermesMercury()

    /**
     * Pending sends keyed by clientMsgId; a SERVER_IM_RECEIVE_ACK carrying the same id completes
     * the task in dispatchMessage.
     */
    private val messagePool = MercuryTaskPool<MessageInstant,MercuryMessage>()

    /**
     * Pending command requests keyed by the expected response command as a string, holding the
     * command to send as the request.
     */
    private val commandPool = MercuryTaskPool<Int, MercuryMessage>()


    /**
     * The channel argument is not consulted; the state comes from the tunnel status alone.
     */
    override fun getState(channel: Int): ChannelState {
        AppMethodBeat.i(19421);
        // apply runs the closing trace call after resolveState has produced its value and still
        // returns that value; the same idiom recurs below.
        return resolveState().apply {
            AppMethodBeat.o(19421);
        }
    }

    /**
     * The account is cleared before the observer hears the error, so an observer reacting to it
     * already finds the account cleared.
     */
    override fun failLocally(code:Int,reason:String) {
        AppMethodBeat.i(19439);
        logout()
        callback?.onStateChanged(1,ChannelStateLocalError(code,reason))
        AppMethodBeat.o(19439);
    }

    /**
     * Polls the current tunnel status. Unlike dispatchStatus, any unlisted status maps to
     * ChannelStateInvalid, and a disconnect is always a network error whatever the connectivity.
     */
    fun resolveState(): ChannelState {
        AppMethodBeat.i(19443);
        return when (mercury.getTunnelStatus()) {
            TunnelStatus.HANDSHAKE_SUCCESS -> ChannelStateConnected
            TunnelStatus.CONNECTED -> ChannelStateConnecting
            TunnelStatus.DISCONNECT -> ChannelStateNetError
            else -> ChannelStateInvalid
        }.apply {
            AppMethodBeat.o(19443);
        }
    }

    /**
     * Pushes a status change to the observer. Example: DISCONNECT with the network available gives
     * ChannelStateLocalError(0, the localized mercury_local_error text); a status outside the four
     * listed yields null, so nothing is reported.
     */
    fun dispatchStatus(tunnelStatus: TunnelStatus, callback: IChannelCallback) {
        AppMethodBeat.i(19444);
        val channelState = when (tunnelStatus) {
            TunnelStatus.IDLE -> ChannelStateInvalid
            TunnelStatus.CONNECTED -> ChannelStateConnecting
            TunnelStatus.HANDSHAKE_SUCCESS -> ChannelStateConnected
            // A disconnect while the network is available is reported as a local error;
            // otherwise it is a network error.
            TunnelStatus.DISCONNECT -> if (Common.isNetworkAvailable()) ChannelStateLocalError(
                0,
                ResourceUtil.getString(R.string.mercury_local_error)
            ) else ChannelStateNetError
            else -> null
        }
        channelState?.let { callback.onStateChanged(1, it) }
        AppMethodBeat.o(19444);
    }

    /**
     * Routes an incoming message by command: P2P to onMessage, receive acks to the send pool and
     * onMessageAck, receipts to onSessionRead, everything else to the command pool.
     */
    fun dispatchMessage(mercuryMessage: MercuryMessage, callback: IChannelCallback) {
        AppMethodBeat.i(19446);
        val command = mercuryMessage.command
        if (command == CommandEnum.SERVER_IM_P2P.command) {
            val message = MercuryConvert.mercuryMessage2MessageInstant(mercuryMessage)
            message?.let {
                callback.onMessage(1, it)
            }
        } else if (command == CommandEnum.SERVER_IM_RECEIVE_ACK.command) {
            val receiveAck = MercuryConvert.mercuryMessage2ServerReceiveAck(mercuryMessage)
            receiveAck?.let {
                val clientMsgId = it.clientMsgId ?: ""
                val sendSuccess = it.isSendSuccess()
                // The pool is completed before the observer hears the ack. On success the raw
                // message is the response; on failure null is passed instead, with the server's
                // code and msg as the exception.
                messagePool.complete(
                    clientMsgId,
                    if (sendSuccess) mercuryMessage else null,
                    HermesException(it.code, it.msg)
                )
                // Called for success and failure alike, with the same id used as the pool key.
                callback.onMessageAck(clientMsgId, sendSuccess)
            }
        } else if (command == CommandEnum.SERVER_IM_RECEIPT.command) {
            val receiptAck = MercuryConvert.mercuryMessage2ServerReceipt(mercuryMessage)
            receiptAck?.let {
                // A receipt without a sessionId is dropped.
                it.sessionId?.let { sessionId ->
                    callback.onSessionRead(sessionId, it.op, it.readTime)
                }
            }

        } else {
            // Any other command answers a pending request keyed by its command
            commandPool.complete(command.toString(), mercuryMessage)
        }
        AppMethodBeat.o(19446);
    }

    /**
     * Must run before login or any send, since the adapter built here is what routes tunnel events
     * to dispatchStatus and dispatchMessage.
     */
    override fun init(context: Context, appId: Int, appVersion: String, callback: IChannelCallback) {
        AppMethodBeat.i(19420);
        this.callback = callback
        mercury.init(context, appId, appVersion, ChannelCallBack(this@MercuryChannel, callback))
        AppMethodBeat.o(19420);
    }

    override fun updateConfig(cfg: ChannelConfig?) {
    }

    /**
     * Reflects mercury's login state, not the tunnel status that resolveState reads.
     */
    fun isConnected(): Boolean {
        AppMethodBeat.i(19431);
        return mercury.isLoggedIn().apply {
            AppMethodBeat.o(19431);
        }
    }

    override fun login(uid: String, accId: String, accessToken: String, config: ChannelConfig?) {
        AppMethodBeat.i(19427);
        // When already logged in, new credentials are ignored. A null config counts as opting in;
        // for example, config.useMercury false leaves the account untouched.
        if (!isConnected()) {
            if (config == null || config.useMercury) {
                mercury.setAccount(uid, accId, accessToken)
            }
        }
        AppMethodBeat.o(19427);
    }

    override fun logout() {
        AppMethodBeat.i(19429);
        mercury.clearAccount()
        AppMethodBeat.o(19429);
    }

    /**
     * Over-length ext is rejected before anything is queued, so no pool task exists for this id
     * and a later ack for it finds nothing to complete.
     */
    override fun sendMessage(channel: Int, message: MessageInstant, callback: ISendCallback<MessageInstant>) {
        AppMethodBeat.i(19434);
        if (!CommUtil.isWithinLengthLimit(message.ext)) {
            callback.onError(HermesException("-1", "Maximum length 2048 bytes"))
            AppMethodBeat.o(19434);
            return
        }
        // The key must equal the clientMsgId the server echoes in its receive ack, because
        // dispatchMessage completes this task by that id.
        messagePool.submit(message.clientMsgId ?: "", message, object : TimeoutTask.CallBack<MessageInstant, MercuryMessage> {
            override fun onStart(data: MessageInstant) {
                AppMethodBeat.i(19401);
                val json = JsonUtil.toJson2(data)
                // If serialization fails nothing is sent, and the task is failed so the caller
                // gets the error once through onFailure.
                if (json != null) {
                    mercury.sendRaw(json.toByteArray());
                } else {
                    messagePool.complete(data.clientMsgId ?: "", null, HermesException("-1", "Json Format Exception:$json"))
                }
                AppMethodBeat.o(19401);
            }

            // Reports the original request, not the server's message, as the sent result.
            override fun onResponse(request: MessageInstant, response: MercuryMessage) {
                AppMethodBeat.i(19404);
                callback?.onSuccess(request)
                AppMethodBeat.o(19404);
            }

            override fun onFailure(t: HermesException) {
                AppMethodBeat.i(19406);
                callback?.onError(t)
                AppMethodBeat.o(19406);
            }
        })
        AppMethodBeat.o(19434);
    }



    /**
     * Sends the caller's JSON as a CLIENT_SEND command without a pool task, so no ack or timeout
     * comes back for it.
     */
    fun sendRaw(json: String) {
        AppMethodBeat.i(19440);
        mercury?.sendCommand(CommandEnum.CLIENT_SEND.command,json.toByteArray())
        AppMethodBeat.o(19440);
    }

    /**
     * The empty-bodied sendCmd goes out in onStart, and a message whose command equals receiveCmd
     * completes the task through dispatchMessage's last branch. receiveCmd therefore must not be
     * the P2P, receive-ack or receipt command, because those never reach commandPool.
     */
    fun sendRequest(sendCmd: Int, receiveCmd: Int, callback: ICallback<MercuryMessage>) {
        AppMethodBeat.i(19442);
        // The response is matched by the command it arrives with
        commandPool?.submit(receiveCmd.toString(), sendCmd, object : TimeoutTask.CallBack<Int, MercuryMessage> {

            override fun onStart(request: Int) {
                AppMethodBeat.i(19409);
                mercury?.sendCommand(request, ByteArray(0))
                AppMethodBeat.o(19409);
            }

            override fun onResponse(request: Int, response: MercuryMessage) {
                AppMethodBeat.i(19412);
                callback?.onSuccess(response)
                AppMethodBeat.o(19412);
            }

            override fun onFailure(t: HermesException) {
                AppMethodBeat.i(19414);
                callback?.onError(t)
                AppMethodBeat.o(19414);
            }

        })
        AppMethodBeat.o(19442);
    }

    /**
     * The caller's JSON goes out as is under CLIENT_IM_RECEIPT, and no response is tracked.
     */
    override fun sendReadReceipt(channel: Int, sessionId: String, json: String) {
        AppMethodBeat.i(19438);
        mercury?.sendCommand(CommandEnum.CLIENT_IM_RECEIPT.command,json.toByteArray())
        AppMethodBeat.o(19438);
    }

    override fun setBackground(background: Boolean) {
        AppMethodBeat.i(19422);
        mercury.setBackground(background)
        AppMethodBeat.o(19422);
    }

    /**
     * The ack carries the channel value and the caller's timestamp; this instance's mercury builds
     * the message, but the static Mercury.send sends it.
     */
    override fun ackMessage(channel: Int, messageId: String, timestamp: Long) {
        AppMethodBeat.i(19437);
        // Sent as a receive-ack access message through the tunnel. If serialization yields
        // null, no ack is sent.
        JsonUtil.toJson2(ClientReceiveAck(messageId, channel, timestamp))?.also {json ->
            Mercury.send(mercury.buildAccessMessage(CommandEnum.CLIENT_IM_RECEIVE_ACK.command, json.toByteArray()))
        }
        AppMethodBeat.o(19437);
    }

    /**
     * The older hermes layer's mercury channel, one for the process: its state follows the
     * tunnel's and is told to its observers; it sends a message through the older task pool, any
     * other body as a p2p body, and acknowledges a message the layer has received. The server's
     * acks end the pool's send tasks, and the p2p messages go to the message center.
     */
    companion object : ChannelService() {
        /**
         * Used only by notifyChannel to build access messages, since the companion has no channel
         * instance of its own.
         */
        private val builder = HermesMercury()

        /**
         * Runs once, when the companion is first initialized; from then on the listeners update
         * the service state and route messages for the life of the process.
         */
        init {
            Mercury.addStatusListener { status -> setState(toServiceState(status)) }
            Mercury.addMessageListener { message -> onMercuryMessage(message) }
        }

        /**
         * Only receive acks and P2P messages are handled; other commands are ignored here.
         */
        private fun onMercuryMessage(message: MercuryMessage) {
            if (message.command == CommandEnum.SERVER_IM_RECEIVE_ACK.command) {
                // Completes the task in the package-level MercuryTaskPool, not in an instance's
                // pools, passing the server's success flag and msg.
                MercuryConvert.mercuryMessage2ServerReceiveAck(message)?.let { ack ->
                    com.velvatra.hermes.channel.mercury.MercuryTaskPool.completeTask(ack.clientMsgId ?: "", ack.isSendSuccess(), ack.msg)
                }
            } else if (message.command == CommandEnum.SERVER_IM_P2P.command) {
                // An unmapped message is dropped, and one without a sessionId is logged and
                // dropped, since the MessageCenter wrapper needs the session.
                val instant = MercuryMessageMapping.fromMercuryMessage(message) ?: return
                val sessionId = instant.sessionId
                if (sessionId.isNullOrEmpty()) {
                    HLogUtil.logError("MercuryChannel", "mercury receive Message sessionId=null msgId=${instant.clientMsgId}")
                    return
                }
                MessageCenter.dispatchMessage(MessageInstantWrapper(sessionId, ChannelSocket, instant, instant.sessionType))
            }
        }

        /**
         * Same mapping as dispatchStatus but into the ichannel types, and IDLE or any other status
         * becomes Invalid rather than being skipped.
         */
        private fun toServiceState(status: TunnelStatus): com.velvatra.hermes.channel.ichannel.ChannelState {
            return when (status) {
                TunnelStatus.CONNECTED -> com.velvatra.hermes.channel.ichannel.ChannelStateConnecting
                TunnelStatus.HANDSHAKE_SUCCESS -> com.velvatra.hermes.channel.ichannel.ChannelStateConnected
                TunnelStatus.DISCONNECT -> if (Common.isNetworkAvailable()) {
                    com.velvatra.hermes.channel.ichannel.ChannelStateLocalError(0)
                } else {
                    com.velvatra.hermes.channel.ichannel.ChannelStateNetError
                }
                else -> com.velvatra.hermes.channel.ichannel.ChannelStateInvalid
            }
        }

        /**
         * Delegates entirely to the package-level task pool, which owns the send and the wait for
         * its ack.
         */
        fun sendMessage(message: IMessage, sessionId: String?, callback: ResultCallback<Boolean>?) {
            com.velvatra.hermes.channel.mercury.MercuryTaskPool.sendMessage(message, sessionId, callback)
        }

        /**
         * Serializes the message and sends it as raw binary; if serialization yields null, nothing
         * is sent and nothing is reported.
         */
        fun send(message: Serializable) {
            JsonUtil.toJson2(message)?.also { json -> Mercury.sendBinary(json.toByteArray()) }
        }

        /**
         * Asks the server for the IM config over the tunnel; result is the config's JSON, or null
         * when there is no answer.
         */
        fun connect(callback: (Boolean, String?) -> Unit) {
            // Takes the manager's channel 1 instance; a missing manager and a channel of another
            // class both end in (false, null).
            val channel = ChannelManager.getOrCreateInstance()?.getChannelInstance(1) as? MercuryChannel
            if (channel == null) {
                callback.invoke(false, null)
                return
            }
            channel.sendRequest(CommandEnum.CLIENT_YUNXIN_CONFIG.command, CommandEnum.SERVER_YUNXIN_CONFIG.command,
                object : ICallback<MercuryMessage> {
                    override fun onSuccess(t: MercuryMessage) {
                        // The body is decoded with the platform default charset, which is UTF-8 on
                        // Android.
                        callback.invoke(true, String(t.body))
                    }

                    override fun onError(e: HermesException) {
                        callback.invoke(false, null)
                    }
                })
        }

        /**
         * Syncs the sessions changed offline over the tunnel; only an answer with code 8000 and its
         * data is a success.
         */
        fun syncOfflineSession(request: OfflineSessionSyncRequest, accessToken: String?,
                               callback: Callback<OfflineSessionSyncRequest, OfflineSessionSync>) {
            // A request that can't be serialized fails at once without touching the tunnel.
            val body = JsonUtil.toJson2(request)
            if (body == null) {
                callback.onError(request, HermesException("-1", "Request Error"))
                return
            }
            Mercury.syncSessionInfo(body.toByteArray(), accessToken ?: "") { success, bytes ->
                val response = if (success && bytes != null && bytes.isNotEmpty()) {
                    JsonUtil.fromJson2(String(bytes), object : TypeToken<ResponseResult<OfflineSessionSync>>() {})
                } else null
                val data = response?.data
                if (response?.code == "8000" && data != null) {
                    callback.onSuccess(request, data)
                } else {
                    callback.onError(request, HermesException(response?.code ?: "-1", "syncOfflineSession response error"))
                }
            }
        }

        /**
         * Sends a receive ack like ackMessage does, but takes the channel value from
         * channelType.getType() and stamps it with server time instead of a caller timestamp.
         */
        fun notifyChannel(msgId: String?, channelType: ChannelType) {
            JsonUtil.toJson2(ClientReceiveAck(msgId, channelType.getType(), ServerTime.getServerTime()))?.also { json ->
                Mercury.send(builder.buildAccessMessage(CommandEnum.CLIENT_IM_RECEIVE_ACK.command, json.toByteArray()))
            }
        }
    }
}
