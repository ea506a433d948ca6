/*
 * Keeps one long-lived Mercury connection alive over a Socket. It goes through DNS resolution, a
 * delayed and retried connect, a handshake, then a periodic heartbeat, and it acknowledges
 * received messages. Each phase is guarded by its own timeout coroutine. The socket's callbacks
 * cancel that coroutine on success, and on expiry it forces a disconnect and a new connect.
 * Connect and handshake timings go to the report listener with code 200 for success, -1 for a
 * timeout and -2 for a failure or a drop, split by background state. All work runs in coroutines
 * on CoroutinePool.scope, and the socket's status, message and close callbacks drive the sequence.
 */
package com.velvatra.mercury.library.tunnel

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.velvatra.mercury.library.Common
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.misc.Misc
import com.velvatra.mercury.library.socket.Socket
import com.velvatra.mercury.library.socket.log.SocketLogger
import com.velvatra.mercury.library.socket.model.SocketStatus
import com.velvatra.mercury.library.socket.netty.Client
import com.velvatra.mercury.library.tunnel.log.TunnelLogger
import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.mercury.library.tunnel.policy.AckPolicy
import com.velvatra.mercury.library.tunnel.policy.ExceptionPolicy
import com.velvatra.mercury.library.tunnel.policy.ReconnectPolicy
import com.velvatra.mercury.library.tunnel.util.AccessMessageBuilder
import com.velvatra.mercury.library.tunnel.util.CoroutinePool
import com.velvatra.mercury.library.util.NetworkReceiver
import com.velvatra.platform.mercury.common.domain.AccessMessage
import com.velvatra.platform.mercury.common.domain.Header
import com.velvatra.platform.mercury.common.global.AckLevelEnum
import com.velvatra.platform.mercury.common.global.CommandEnum
import com.velvatra.platform.mercury.common.global.NextHeaderEnum
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.CancellationException

/**
 * The type value is sent in the handshake, passed to the exception reporter and used as the prefix
 * of toString(), which is the key for the network listener.
 */
class Tunnel(private val type: Int) {

    /**
     * The report callback gets a metric name, a result code (200, -1 or -2), EXPERIMENT_ID and the
     * elapsed milliseconds.
     */
    private var reportListener: ((name: String, status: Int, log: String, timeSpent: Long) -> Unit)? = null
    private var errorListener: ((error: String) -> Unit)? = null
    private var statusListener: ((status: TunnelStatus) -> Unit)? = null
    private var messageListener: ((message: MercuryMessage) -> Unit)? = null

    /**
     * Each timeout or heartbeat job is cancelled and set to null by whatever ends its phase. A
     * non-null value means that phase is still pending.
     */
    private var connectTimeoutJob: Job? = null
    private var handshakeTimeoutJob: Job? = null
    private var heartBeatJob: Job? = null
    private var heartBeatTimeoutJob: Job? = null

    /**
     * This loop runs for the tunnel's lifetime, and release() is the only place that cancels it.
     */
    private val heartBeatLoopJob: Job
    private val reconnectPolicy = ReconnectPolicy()
    private val ackPolicy = AckPolicy()

    /**
     * These are wall-clock millisecond stamps used only to compute the durations sent to
     * reportListener. -1 means not yet measured.
     */
    private var connectStartTime = -1L
    private var connectEndTime = -1L
    private var handshakeStartTime = -1L
    private var handshakeEndTime = -1L

    /**
     * Together with lastResultCode, this stops the same failure code from being reported again
     * within Config.reconnectThreshold. For example, with a threshold of 60000, timeouts at t=1000
     * and t=1500 produce one report, while a -2 failure at t=1600 is still reported because its
     * code differs.
     */
    private var lastFailTime = -1L
    private var lastResultCode: Int = 0

    private var socketStatus = SocketStatus.INACTIVE
    private val exceptionPolicy = ExceptionPolicy()
    /**
     * This is reset at the start of each connect attempt, so only the first of the connect timeout
     * and a FAIL result reports that attempt's failure.
     */
    private var failureHandled = false
    private val socket: Socket

    /**
     * The init block wires every socket callback, starts the periodic exception-report loop and
     * registers a network-change listener. A new Tunnel does not connect until connectToServer()
     * or connect() is called.
     */
    init {
        statusListener?.invoke(TunnelStatus.IDLE)
        socket = Socket(this)
        // ACTIVE starts the handshake phase, and INACTIVE tears down every per-connection job and
        // immediately starts a new connect through connectToServer().
        socket.statusCallback = {
            setSocketStatus(it)
            if (it == SocketStatus.ACTIVE) {
                statusListener?.invoke(TunnelStatus.CONNECTED)

                // The channel came up, so the pending connect timeout must not fire and force a
                // disconnect.
                CoroutinePool.scope.launch {
                    connectTimeoutJob?.let { job ->
                        TunnelLogger.log(this@Tunnel, "connection timeout normal canceled")
                        job.cancel(CancellationException("connection timeout normal canceled"))
                        connectTimeoutJob = null
                    }
                }

                // handshake with timeout
                CoroutinePool.scope.launch {
                    // The timeout job is armed before the handshake is sent, so a quick server
                    // reply always finds a job to cancel.
                    handshakeStartTime = System.currentTimeMillis()

                    handshakeTimeoutJob?.cancel(CancellationException("existed handshake timeout job canceled"))
                    // If no SERVER_HAND_SHAKE arrives within Config.handshakeTimeoutMillis, this
                    // reports -1 and drops the connection, and the INACTIVE path then reconnects.
                    handshakeTimeoutJob = CoroutinePool.scope.launch {
                        TunnelLogger.log(this@Tunnel, "handshake timeout started: ${Config.handshakeTimeoutMillis}")
                        delay(Config.handshakeTimeoutMillis)
                        handshakeEndTime = System.currentTimeMillis()

                        // Background and foreground results go to separate metric names, chosen by
                        // the state at the moment the timeout fires.
                        if (Common.isBackground()) {
                            reportListener?.invoke(
                                "mercury/handshake_background",
                                -1,
                                EXPERIMENT_ID,
                                handshakeEndTime - handshakeStartTime
                            )
                        } else {
                            reportListener?.invoke(
                                "mercury/handshake",
                                -1,
                                EXPERIMENT_ID,
                                handshakeEndTime - handshakeStartTime
                            )
                        }

                        handshakeTimeoutJob = null
                        TunnelLogger.log(this@Tunnel, "handshake timeout triggered disconnect")
                        disconnect(false)
                    }
                    send(AccessMessageBuilder.buildHandShake(type))
                }
            } else if (it == SocketStatus.INACTIVE) {
                // A live handshake job here means the channel closed before the handshake
                // completed, so the attempt is reported as -2 before the job is cancelled.
                handshakeTimeoutJob?.let { job ->
                    handshakeEndTime = System.currentTimeMillis()
                    if (Common.isBackground()) {
                        reportListener?.invoke(
                            "mercury/handshake_background",
                            -2,
                            EXPERIMENT_ID,
                            handshakeEndTime - handshakeStartTime
                        )
                    } else {
                        reportListener?.invoke(
                            "mercury/handshake",
                            -2,
                            EXPERIMENT_ID,
                            handshakeEndTime - handshakeStartTime
                        )
                    }

                    TunnelLogger.log(this@Tunnel, "handshake timeout cancel due to channel inactive")
                    job.cancel(CancellationException("handshake timeout cancel due to channel inactive"))
                    handshakeTimeoutJob = null
                }
                // The heartbeat loop and any outstanding ping timeout belong to the dead channel,
                // so both stop before the new connect starts.
                heartBeatJob?.let { job ->
                    TunnelLogger.log(this@Tunnel, "heart beat cancel due to channel inactive")
                    job.cancel(CancellationException("heart beat cancel due to channel inactive"))
                    heartBeatJob = null
                }
                heartBeatTimeoutJob?.let { job ->
                    TunnelLogger.log(this@Tunnel, "heart beat timeout cancel due to channel inactive")
                    job.cancel(CancellationException("heart beat timeout cancel due to channel inactive"))
                    heartBeatTimeoutJob = null
                }

                // The status listener hears DISCONNECT only after the reconnect has already been
                // launched.
                disconnect(false)
                connectToServer()
                statusListener?.invoke(TunnelStatus.DISCONNECT)
            }
        }
        // This handles every inbound frame. It first reacts to control commands, then sends any
        // acknowledgement requested by the headers, and finally passes every frame, control frames
        // included, to messageListener.
        socket.messageCallback = {
            val body = it.payload?.let { bytes -> String(bytes) }
            SocketLogger.log(
                socket,
                "receive message: " +
                    " cmd: " +
                    "${it.type}" +
                    " headers: " +
                    JSON.toJSON(it.headers).toString() +
                    " body: " +
                    body
            )
            // handshake back
            if (it.type == CommandEnum.SERVER_HAND_SHAKE.command) {
                setHeartBeatInterval(it.version)

                handshakeEndTime = System.currentTimeMillis()
                if (Common.isBackground()) {
                    reportListener?.invoke(
                        "mercury/handshake_background",
                        200,
                        EXPERIMENT_ID,
                        handshakeEndTime - handshakeStartTime
                    )
                } else {
                    reportListener?.invoke("mercury/handshake", 200, EXPERIMENT_ID, handshakeEndTime - handshakeStartTime)
                }

                // The timeout is cancelled after the success report, so a reply that arrives just
                // before the timer still counts as 200.
                handshakeTimeoutJob?.let { job ->
                    TunnelLogger.log(this@Tunnel, "handshake timeout normal canceled")
                    job.cancel(CancellationException("handshake timeout normal canceled"))
                    handshakeTimeoutJob = null
                }

                // A completed handshake sets the reconnect backoff back to its first step, so the
                // next failure starts with the shortest delay.
                reconnectPolicy.resetRetryIndex()
                statusListener?.invoke(TunnelStatus.HANDSHAKE_SUCCESS)

                // heart beat loop
                heartBeatJob?.cancel(CancellationException("existed heart beat job canceled"))
                // Each cycle waits the foreground or background interval, checked freshly every
                // time, then arms a ping timeout, sends a ping and flushes any batched MEDIUM
                // acks.
                heartBeatJob = CoroutinePool.scope.launch {
                    for (i in 0 until Int.MAX_VALUE) {
                        if (Common.isBackground()) {
                            delay(Config.backgroundHeartBeatMillis)
                        } else {
                            delay(Config.heartBeatMillis)
                        }

                        // Only one ping timeout is outstanding at a time. It is cancelled in
                        // closeCallback, and if it is not cancelled within
                        // Config.heartBeatTimeoutMillis it forces a disconnect.
                        heartBeatTimeoutJob?.cancel(CancellationException("existed heart beat timeout job canceled"))
                        heartBeatTimeoutJob = CoroutinePool.scope.launch {
                            TunnelLogger.log(this@Tunnel, "heartbeat timeout started: ${Config.heartBeatTimeoutMillis}")
                            delay(Config.heartBeatTimeoutMillis)

                            TunnelLogger.log(this@Tunnel, "heartbeat timeout triggered disconnect")
                            disconnect(false)
                        }
                        socket.ping()

                        // ack
                        if (ackPolicy.getAcks().size > 0) {
                            // The array is copied before the ids are cleared, so the ids sent are
                            // the ones held at this moment.
                            sendAckIds(ackPolicy.getAcks().toTypedArray())
                            ackPolicy.clearAcks()
                        }
                    }
                }

                // A message stored in Mercury.pendingAccessMessage is delivered once, right after
                // the handshake succeeds, and the slot is then cleared.
                Mercury.pendingAccessMessage?.let { pending ->
                    send(pending)
                    Mercury.pendingAccessMessage = null
                }
            } else if (it.type == CommandEnum.SERVER_SEND.command) {
                // The SERVER_SEND body is parsed as JSON, and its integer "type" field selects how
                // this tunnel disconnects.
                val json = JSON.parse(body) as JSONObject
                val type = json.getIntValue("type")
                if (type == 1) {
                    disconnect(false)
                } else if (type == 1) {
                    disconnect(true)
                }
            } else if (it.type == CommandEnum.SERVER_PROBE.command) {
                // A server probe gets an immediate probe message built by AccessMessageBuilder in
                // reply.
                val probe = AccessMessageBuilder.buildProbe()
                send(probe)
            }

            var msgId: Header? = null
            it.headers.forEach {
                // If several MSG_ID headers are present, the last one wins.
                if (it.type == NextHeaderEnum.MSG_ID.type) {
                    msgId = it
                }
            }
            if (msgId != null) {
                it.headers.forEach {
                    if (it.type == NextHeaderEnum.ACK_LEVEL.type) {
                        // The ACK_LEVEL header data is compared as text with the enum's numeric
                        // type. HIGH acks this one id at once, MEDIUM batches it, and LOW stores
                        // it among the recent acks, which are sent only by send().
                        if (String(it.data) == AckLevelEnum.HIGH.type.toString()) {
                            sendAckIds(arrayOf(String(msgId!!.data)))
                        } else if (String(it.data) == AckLevelEnum.MEDIUM.type.toString()) {
                            // MEDIUM ids are sent in batches of 50. When 49 are already held, the
                            // 50th is added and the whole batch goes out. Smaller batches leave
                            // only through the heartbeat loop or send().
                            if (ackPolicy.getAcks().size == 49) {
                                ackPolicy.addAck(String(msgId!!.data))
                                sendAckIds(ackPolicy.getAcks().toTypedArray())
                                ackPolicy.clearAcks()
                            } else {
                                ackPolicy.addAck(String(msgId!!.data))
                            }
                        } else if (String(it.data) == AckLevelEnum.LOW.type.toString()) {
                            ackPolicy.addRecentAck(String(msgId!!.data))
                        }
                    }
                }
            }

            messageListener?.invoke(MercuryMessage(it.payload, it.type, it.headers))
        }
        // When this callback fires, it cancels the current ping timeout, which keeps the heartbeat
        // from forcing a disconnect.
        socket.closeCallback = {
            SocketLogger.log(socket, "pong")
            heartBeatTimeoutJob?.let { job ->
                TunnelLogger.log(this@Tunnel, "pong received, ping timeout canceled")
                job.cancel(CancellationException())
                heartBeatTimeoutJob = null
            }
        }
        socket.logCallback = { TunnelLogger.log(this@Tunnel, it) }
        // Exceptions are collected with a timestamp. When addException returns true, the collected
        // list is reported early and cleared instead of waiting for the 30 s loop.
        socket.errorCallback = { name, error ->
            if (exceptionPolicy.addException(Triple(System.currentTimeMillis(), name, error))) {
                Common.exceptionReporter?.invoke(type, exceptionPolicy.exceptions)
                exceptionPolicy.clearExceptions()
            }
        }

        // report collected exceptions every 30 seconds
        heartBeatLoopJob = CoroutinePool.scope.launch {
            // Every 30000 ms the collected exceptions are passed to Common.exceptionReporter and
            // cleared, even if the list is empty.
            for (i in 0 until Int.MAX_VALUE) {
                delay(30000)

                Common.exceptionReporter?.invoke(type, exceptionPolicy.exceptions)
                exceptionPolicy.clearExceptions()
            }
        }

        // When the network changes while a backoff delay is pending (nextDelayMillis() > 0), the
        // backoff is reset and the connection restarted, so the retry does not sit out a long
        // delay.
        NetworkReceiver.addListener(toString()) {
            if (reconnectPolicy.nextDelayMillis() > 0) {
                reconnectPolicy.resetRetryIndex()
                disconnect(false)
                connectToServer()
            }
        }
    }

    /**
     * 解析域名并连接首个 ip，解析结果为空时使用备用 ip
     */
    fun connectToServer() {
        // DNS resolution runs in a coroutine. The first resolved address is used, and
        // Config.fallbackIp is used only when the result is empty.
        CoroutinePool.scope.launch {
            val ips = Misc.resolveHost(Config.dnsHost)
            if (ips.isEmpty()) {
                connect(Config.fallbackIp, Config.port)
            } else {
                connect(ips[0], Config.port)
            }
        }
    }

    /**
     * 直连指定 ip 和端口
     */
    fun connect(ip: String, port: Int) {
        // A closed Mercury and a disabled background connect both end the reconnect chain here,
        // because no timeout job is armed.
        if (Config.isClosed) {
            TunnelLogger.log(this, "mercury already closed, abandon this connect")
            return
        }

        if (Common.isBackground() && Config.isBackgroundConnectDisabled) {
            TunnelLogger.log(this, "mercury close background connect")
            return
        }

        // The attempt waits out the current backoff delay and then advances the retry index, so
        // consecutive failures take the next delay from reconnectPolicy.
        failureHandled = false
        CoroutinePool.scope.launch {
            TunnelLogger.log(this@Tunnel, "reconnect delay started: ${reconnectPolicy.nextDelayMillis()}")
            delay(reconnectPolicy.nextDelayMillis())
            reconnectPolicy.increaseRetryIndex()

            connectTimeoutJob?.cancel(CancellationException("existed connection timeout job canceled"))
            // This is the connect timeout. It is cancelled when the status becomes ACTIVE or
            // through cancelPendingJobs(). If it is not cancelled, it reports -1 once per attempt,
            // then disconnects and starts a new connectToServer().
            connectTimeoutJob = CoroutinePool.scope.launch {
                TunnelLogger.log(this@Tunnel, "connection timeout started: ${Config.connectTimeoutMillis}")
                delay(Config.connectTimeoutMillis)

                connectEndTime = System.currentTimeMillis()
                if (!failureHandled) {
                    failureHandled = true

                    // The report is skipped only when the previous reported failure was also -1
                    // and came within Config.reconnectThreshold. The failure is also split by
                    // network availability into a separate metric.
                    if (lastResultCode != -1 || connectEndTime - lastFailTime > Config.reconnectThreshold) {
                        if (Common.isNetworkAvailable()) {
                            if (Common.isBackground()) {
                                reportListener?.invoke(
                                    "mercury/connect_background",
                                    -1,
                                    EXPERIMENT_ID,
                                    connectEndTime - connectStartTime
                                )
                            } else {
                                reportListener?.invoke(
                                    "mercury/connect",
                                    -1,
                                    EXPERIMENT_ID,
                                    connectEndTime - connectStartTime
                                )
                            }
                        } else {
                            reportListener?.invoke(
                                "mercury/connect_not_network",
                                -1,
                                EXPERIMENT_ID,
                                connectEndTime - connectStartTime
                            )
                        }

                        lastResultCode = -1
                        lastFailTime = connectEndTime
                    }
                }

                TunnelLogger.log(this@Tunnel, "connection timeout triggered disconnect")
                disconnect(false)
                connectToServer()
            }

            // The start time is taken after the timeout job is armed, so durations measure only
            // socket.connect itself.
            connectStartTime = System.currentTimeMillis()
            socket.connect(ip, port) {
                connectEndTime = System.currentTimeMillis()

                // SUCCESS is reported at once. The status callback then drives the handshake, and
                // the connect timeout stays armed until ACTIVE cancels it.
                if (it == Client.Result.SUCCESS) {
                    if (Common.isBackground()) {
                        reportListener?.invoke(
                            "mercury/connect_background",
                            200,
                            EXPERIMENT_ID,
                            connectEndTime - connectStartTime
                        )
                    } else {
                        reportListener?.invoke("mercury/connect", 200, EXPERIMENT_ID, connectEndTime - connectStartTime)
                    }
                } else if (it == Client.Result.FAIL) {
                    // A FAIL result only reports here. The retry comes from the connect timeout or
                    // the INACTIVE path, not from this branch.
                    if (!failureHandled) {
                        failureHandled = true

                        // The dedupe rule is the same as the timeout branch but keyed on -2, so a
                        // -1 followed by a -2 is always reported.
                        if (lastResultCode != -2 || connectEndTime - lastFailTime > Config.reconnectThreshold) {

                            if (Common.isNetworkAvailable()) {
                                if (Common.isBackground()) {
                                    reportListener?.invoke(
                                        "mercury/connect_background",
                                        -2,
                                        EXPERIMENT_ID,
                                        connectEndTime - connectStartTime
                                    )
                                } else {
                                    reportListener?.invoke(
                                        "mercury/connect",
                                        -2,
                                        EXPERIMENT_ID,
                                        connectEndTime - connectStartTime
                                    )
                                }
                            } else {
                                reportListener?.invoke(
                                    "mercury/connect_not_network",
                                    -2,
                                    EXPERIMENT_ID,
                                    connectEndTime - connectStartTime
                                )
                            }

                            lastResultCode = -2
                            lastFailTime = connectEndTime
                        }
                    }
                }
            }
        }
    }

    /**
     * Shutdown runs asynchronously, and the kill flag is passed straight to socket.shutdown.
     */
    fun disconnect(kill: Boolean) {
        CoroutinePool.scope.launch {
            socket.shutdown(kill)
        }
    }

    /**
     * All given ids go in one ack message, and the send result callback is ignored.
     */
    fun sendAckIds(ids: Array<String>) {
        CoroutinePool.scope.launch {
            socket.send(
                AccessMessageBuilder.buildAck(ids)
            ) { }
        }
    }

    fun getReportListener(): ((name: String, status: Int, expId: String, timeSpent: Long) -> Unit)? {
        return reportListener
    }

    fun getErrorListener(): ((error: String) -> Unit)? {
        return errorListener
    }

    fun getStatusListener(): ((status: TunnelStatus) -> Unit)? {
        return statusListener
    }

    fun getMessageListener(): ((message: MercuryMessage) -> Unit)? {
        return messageListener
    }

    fun getSocketStatus(): SocketStatus {
        return socketStatus
    }

    fun getType(): Int {
        return type
    }

    /**
     * The listener key is toString(), the same key used for registration. With keepLog set, the
     * report and error listeners and socket logging stay attached while message and status
     * delivery stop.
     */
    fun release(keepLog: Boolean) {
        NetworkReceiver.removeListener(this@Tunnel.toString())
        socket.closeCallback = null
        socket.statusCallback = null
        socket.messageCallback = null
        socket.errorCallback = null
        statusListener = null
        messageListener = null

        if (!keepLog) {
            errorListener = null
            reportListener = null
            socket.logCallback = null
        }

        // The per-connection jobs and the exception loop are stopped before the final shutdown, so
        // no timeout can start a reconnect afterwards.
        cancelPendingJobs()
        heartBeatLoopJob.cancel(CancellationException("exception report loop canceled due to release"))
        disconnect(true)
    }

    /**
     * Every outbound message also flushes the batched MEDIUM acks and the LOW recent acks, each as
     * its own ack message.
     */
    fun send(accessMessage: AccessMessage) {
        CoroutinePool.scope.launch {
            socket.send(accessMessage) { }
        }

        if (ackPolicy.getAcks().size > 0) {
            sendAckIds(ackPolicy.getAcks().toTypedArray())
            ackPolicy.clearAcks()
        }
        // Recent LOW acks are flushed only from here and never from the heartbeat loop.
        if (ackPolicy.getRecentAcks().size > 0) {
            sendAckIds(ackPolicy.getRecentAcks().toTypedArray())
            ackPolicy.clearRecentAcks()
        }
    }

    fun setReportListener(listener: ((name: String, status: Int, expId: String, timeSpent: Long) -> Unit)?) {
        this.reportListener = listener
    }

    fun setErrorListener(listener: ((error: String) -> Unit)?) {
        this.errorListener = listener
    }

    fun setStatusListener(listener: ((status: TunnelStatus) -> Unit)?) {
        this.statusListener = listener
    }

    fun setMessageListener(listener: ((message: MercuryMessage) -> Unit)?) {
        this.messageListener = listener
    }

    fun setSocketStatus(s: SocketStatus) {
        socketStatus = s
    }

    fun setHeartBeatInterval(version: Int) {
    }

    /**
     * This cancels every per-connection timer and the heartbeat. The exception-report loop is
     * separate and is not affected.
     */
    fun cancelPendingJobs() {
        connectTimeoutJob?.let { job ->
            TunnelLogger.log(this, "connection timeout cancel due to fast connect")
            job.cancel(CancellationException("connection timeout cancel due to fast connect"))
            connectTimeoutJob = null
        }
        handshakeTimeoutJob?.let { job ->
            TunnelLogger.log(this, "handshake timeout cancel due to fast connect")
            job.cancel(CancellationException("handshake timeout cancel due to fast connect"))
            handshakeTimeoutJob = null
        }
        heartBeatJob?.let { job ->
            TunnelLogger.log(this, "heart beat cancel due to fast connect")
            job.cancel(CancellationException("heart beat cancel due to fast connect"))
            heartBeatJob = null
        }
        heartBeatTimeoutJob?.let { job ->
            TunnelLogger.log(this, "heart beat timeout cancel due to fast connect")
            job.cancel(CancellationException("heart beat timeout cancel due to fast connect"))
            heartBeatTimeoutJob = null
        }
    }

    /**
     * The result is Common.typeName(type), a dash, then the default toString() with its package
     * prefix removed, which gives each tunnel instance its own key.
     */
    override fun toString(): String {
        val s = super.toString()
        val s1 = Common.typeName(type) + "-"
        return s1 + s.substring(s.lastIndexOf(".") + 1)
    }

    companion object {
        /**
         * This constant is passed as the third argument of every report call.
         */
        private const val EXPERIMENT_ID = "1"
    }
}
