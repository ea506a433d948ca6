/*
 * Keeps one Tunnel for the whole process and passes its status and message events to one optional
 * callback and then to each registered listener. Incoming messages are routed by command. Server
 * pushes go either to Logan or to the raw listeners. Group IM messages go to every GroupInterface
 * instance. Session-sync replies complete the request that syncSessionInfo registered under a
 * header id. start must run first, because before it tunnel is null and every send call here does
 * nothing.
 */
package com.velvatra.mercury.library.core

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.dianping.logan.Logan
import com.velvatra.environment.EnvironmentService
import com.velvatra.mercury.library.chatroom.ChatRoom
import com.velvatra.mercury.library.core.log.MercuryLogger
import com.velvatra.mercury.library.im.GroupInterface
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.MercuryUserInfo
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.mercury.library.whiteboard.WhiteBoard
import com.velvatra.monitor.MyMonitorService
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Mercury SDK初始化类
 * Tunnel的的启动、停止管理类
 * 消息发送
 *
 */
object Mercury {

    /**
     * Each event calls every entry in registration order, after the matching single callback has
     * run.
     */
    private var statusListeners: ArrayList<Function1<TunnelStatus, Unit>> = ArrayList()
    private var messageListeners: ArrayList<Function1<MercuryMessage, Unit>> = ArrayList()
    private var rawListeners: ArrayList<Function1<ByteArray, Unit>> = ArrayList()

    /**
     * Assigned only after all status listeners have run, so a listener that reads status still
     * sees the previous value.
     */
    var status: TunnelStatus = TunnelStatus.IDLE
    /**
     * Guards start and stop with compareAndSet, so repeated start calls build only one Tunnel
     * until stop resets the flag.
     */
    val started: AtomicBoolean = AtomicBoolean(false)

    var messageCallback: Function1<MercuryMessage, Unit>? = null
    var statusCallback: Function1<TunnelStatus, Unit>? = null

    var rawCallback: Function1<ByteArray, Unit>? = null
        private set

    var tunnel: Tunnel? = null
        private set

    /**
     * Holds only the latest login built while the socket was not ACTIVE; login overwrites it, and
     * a logout clears it.
     */
    var pendingAccessMessage: AccessMessage? = null
    var userInfo: MercuryUserInfo? = null
        private set

    fun start() {
        if (started.compareAndSet(false, true)) {
            NetworkReceiver.startListening(EnvironmentService.getInstance().context)
            // The tunnel is stored in the field before its listeners are set and before
            // connectToServer runs.
            Tunnel(0).run {
                tunnel = this
                //注册状态监听
                setStatusListener { tunnelStatus ->
                    statusCallback?.invoke(tunnelStatus)
                    statusListeners.forEach { it.invoke(tunnelStatus) }
                    status = tunnelStatus
                }
                //注册消息监听
                setMessageListener { message ->
                    messageCallback?.invoke(message)
                    messageListeners.forEach { it.invoke(message) }
                    when (message.command) {
                        CommandEnum.SERVER_PUSH.command -> {
                            // If the body does not parse to a JSONObject, or its type is not
                            // monitorPushLog, the message falls through to the raw callbacks.
                            val json = JSON.parse(message.body)
                            //拦截monitorPushLog消息交给Logan处理，其余消息分发给raw监听
                            if (json is JSONObject && json.get("type") == "monitorPushLog") {
                                // A monitorPushLog whose data is not a JSONObject is dropped
                                // without reaching any listener.
                                val content = json.get("data")
                                if (content is JSONObject) {
                                    try {
                                        // Exceptions from Logan are swallowed, so a logging
                                        // failure cannot abort dispatch of this message.
                                        Logan.w(content.toJSONString(), 7)
                                    } catch (e: Exception) {
                                    }
                                }
                            } else {
                                // The raw callbacks get the unparsed body bytes, not the JSON
                                // object.
                                rawCallback?.invoke(message.body)
                                rawListeners.forEach { it.invoke(message.body) }
                            }
                        }
                        //Chatroom消息分发
                        CommandEnum.SERVER_IM_GROUP.command -> {
                            message.headers?.forEach { extendHeader ->
                                if (extendHeader.type == NextHeaderEnum.CHATROOM.type) {
                                    // The chatroom header must hold UTF-8 JSON; if it parses to
                                    // anything but an object, the cast throws inside the listener.
                                    val headerJson = String(extendHeader.data, Charsets.UTF_8)
                                    val jsonObject = JSON.parse(headerJson) as JSONObject
                                    val groupId = jsonObject.getString("groupid")
                                    // Each GroupInterface instance gets the same groupId and body;
                                    // a null body skips delivery.
                                    GroupInterface.instances.forEach {
                                        message.body?.apply {
                                            it.listener?.invoke(groupId, this)
                                        }
                                    }
                                }
                            }
                        }
                        //syncSessionInfo消息回调
                        CommandEnum.SERVER_IM_SYNC_SESSIONS.command -> {
                            message.headers?.forEach { extendHeader ->
                                if (extendHeader.type == NextHeaderEnum.REQ_RESP_ID.type) {
                                    // This is the decimal id that syncSessionInfo put in the
                                    // request header, for example "3" for its third call.
                                    val key = String(extendHeader.data, Charsets.UTF_8)
                                    val pair = pendingRequests[key]
                                    // The callback gets true, then the timeout job is cancelled
                                    // and the entry is removed. An id with no entry, such as one
                                    // already timed out, does nothing.
                                    pair?.second?.invoke(true, message.body)
                                    pair?.first?.cancel()
                                    pendingRequests.remove(key)
                                }
                            }
                        }
                    }
                }
                //注册错误监听
                setErrorListener { MercuryLogger.log(this@Mercury, 0, it) }
                setReportListener { command, code, sampleRate, cost ->
                    try {
                        // cost is truncated to Int. Both Exception and Error are caught, so a
                        // monitor failure never reaches the tunnel.
                        MyMonitorService.getInstance().report(0, command, 0, 0, code, 0, 0, cost.toInt(), sampleRate)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    } catch (e: Error) {
                        e.printStackTrace()
                    }
                }
                //连接服务
                connectToServer()
            }
        }
    }

    /**
     * 25 * 1000 = 25000 ms before a pending sync request fails.
     */
    var timeoutMillis = 25 * 1000L
        private set

    private val requestIdSequence = AtomicInteger(0)
    /**
     * Maps a request id string to its timeout job and result callback. The message listener and
     * the timeout coroutine both read and remove entries.
     */
    private var pendingRequests = HashMap<String, Pair<Job?, Function2<Boolean, ByteArray?, Unit>>>()

    fun syncSessionInfo(body: ByteArray, accessToken: String, lambda: (Boolean, ByteArray?) -> Unit) {
        // incrementAndGet makes the first id 1, not 0.
        val key = requestIdSequence.incrementAndGet()
        // After timeoutMillis the callback gets (false, null) and the entry is removed, unless a
        // reply has already cancelled this job.
        val job = CoroutinePool.scope.launch {
            delay(timeoutMillis)
            pendingRequests[key.toString()]?.second?.invoke(false, null)
            pendingRequests.remove(key.toString())
        }
        pendingRequests.put(key.toString(), Pair(job, lambda))
        // With no tunnel nothing is sent, but the entry stays, so the caller still gets false
        // after the timeout.
        tunnel?.send(AccessMessageBuilder.buildSyncSessions(body, key.toString(), accessToken))
    }

    /**
     * 停止连接
     */
    fun stop() {
        if (started.compareAndSet(true, false)) {
            NetworkReceiver.stopListening(EnvironmentService.getInstance().context)
            // The flag is set before disconnect(true) is called on the tunnel.
            Config.setStopped(true)
            tunnel?.disconnect(true)
        }
    }

    fun login(uid: String, isLogout: Boolean, sourceType: Int, accId: String, accessToken: String) {
        // userInfo is updated on every call, whether or not the message is sent now.
        userInfo = MercuryUserInfo(accessToken, uid, isLogout)
        val message: AccessMessage = AccessMessageBuilder.buildUserInfo(uid, isLogout, sourceType, accId, accessToken)
        // When not ACTIVE, only the latest login waits for the connection. A logout sent while
        // disconnected is not queued, and drops a login still waiting.
        if (tunnel?.getSocketStatus() == SocketStatus.ACTIVE) {
            tunnel?.send(message)
        } else if (!isLogout) {
            //等待触发连接成功之后再发
            pendingAccessMessage = message
        } else {
            pendingAccessMessage = null
        }
    }

    fun addStatusListener(lambda: (TunnelStatus) -> Unit) {
        statusListeners.add(lambda)
    }

    fun addMessageListener(lambda: (MercuryMessage) -> Unit) {
        messageListeners.add(lambda)
    }

    fun addRawListener(lambda: (ByteArray) -> Unit) {
        rawListeners.add(lambda)
    }

    /**
     * Removal matches by the function object, so the caller must pass the same lambda instance it
     * added.
     */
    fun removeRawListener(lambda: (ByteArray) -> Unit) {
        rawListeners.remove(lambda)
    }

    fun resetModules() {
        //升级module内的链接，如chatroom/whiteBoard
        ChatRoom.upgradeConnection()
        // Both modules are upgraded in sequence: ChatRoom first, then WhiteBoard.
        WhiteBoard.upgradeConnection()
    }

    //目前无需初始化操作
    fun init() {
    }

    fun send(accessMessage: AccessMessage) {
        tunnel?.send(accessMessage)
    }

    /**
     * The biz name and body are wrapped by AccessMessageBuilder; with no tunnel the message is
     * dropped.
     */
    fun sendBizMessage(biz: String, body: String) {
        tunnel?.send(AccessMessageBuilder.buildBiz(biz, body))
    }

    fun sendBinary(body: ByteArray) {
        // The bytes are wrapped as an IM peer-to-peer message and go through the same null-tunnel
        // check as send.
        tunnel?.send(AccessMessageBuilder.buildImP2p(body))
    }

    override fun toString(): String {
        val fullName = super.toString()
        // Keeps only the part after the last dot, so
        // "com.velvatra.mercury.library.core.Mercury@1a2b" becomes "Mercury@1a2b". This is the
        // short tag MercuryLogger receives from the error listener.
        return fullName.substring(fullName.lastIndexOf(".") + 1)
    }

}
