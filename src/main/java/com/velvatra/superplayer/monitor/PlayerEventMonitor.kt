package com.velvatra.superplayer.monitor

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.util.UUID

/**
 * Collects the players' events (prepare, first frame, stutter, errors) with the session's common
 * parameters and posts each to the player monitor's gateway, when one is set (server URL and
 * token); without one the events are only collected.
 */
class PlayerEventMonitor private constructor() {
    enum class EventType {
        PREPARE,
        FIRST_BUFFER,
        STUCK,
        EXCEPTION,
        SPEAK
    }

    private var eventParams: Map<String, Any>? = null
    private val commonParams = HashMap<String, Any>()
    private val extraParams = HashMap<String, Any>()
    private var serverUrl: String? = null
    private var authToken: String? = null

    /** Sets the event that the next report posts. */
    fun update(eventType: String, prepareTime: Long, setResultTime: Long, firstBufferTime: Long, duration: Long, errorMsg: String) {
        eventParams = mapOf(
            "eventType" to eventType,
            "prepareTime" to prepareTime,
            "setResultTime" to setResultTime,
            "firstBufferTime" to firstBufferTime,
            "duration" to duration,
            "errorMsg" to errorMsg
        )
    }

    /** The gateway that reports go to. */
    fun setServer(url: String?, token: String?) {
        serverUrl = url
        authToken = token
    }

    /** Starts a playing session of a room's stream: its ids go with every event. */
    fun startMonitor(sessionId: String, roomId: String?, streamUrl: String?, supplier: String? = null) = synchronized(this) {
        commonParams.clear()
        commonParams.putAll(mapOf("sessionId" to sessionId, "roomId" to (roomId ?: ""), "streamUrl" to (streamUrl ?: ""), "supplier" to (supplier ?: "")))
    }

    /** Starts a trace (a definition switch) within the session: the trace's id and the new stream go with its events. */
    fun startTrace(traceId: String, roomId: String?, streamUrl: String?, supplier: String? = null) = synchronized(this) {
        commonParams.putAll(mapOf("traceId" to traceId, "roomId" to (roomId ?: ""), "streamUrl" to (streamUrl ?: ""), "supplier" to (supplier ?: "")))
    }

    fun send(block: (PlayerEventMonitor) -> Unit) = report(block)

    companion object {
        @JvmStatic
        val instance = PlayerEventMonitor()

        /** Starts a playing session: its id goes with every event. */
        @JvmStatic
        fun start() {
            synchronized(instance) { instance.commonParams["sessionId"] = UUID.randomUUID().toString() }
        }

        @JvmStatic
        fun update(serverIp: String) {
            synchronized(instance) { instance.extraParams["serverIp"] = serverIp }
        }

        /** Lets the block set the event, then posts it with the session's parameters, off the main thread. */
        @JvmStatic
        fun report(block: (PlayerEventMonitor) -> Unit) {
            Flowable.just(System.currentTimeMillis())
                .observeOn(Schedulers.io())
                .map(EventParamsCollector(block))
                .subscribe(EventPoster, { })
        }

        fun getEventParams(monitor: PlayerEventMonitor): Map<String, Any>? = monitor.eventParams

        fun getCommonParams(monitor: PlayerEventMonitor): Map<String, Any> = HashMap(monitor.commonParams)

        fun getExtraParams(monitor: PlayerEventMonitor): Map<String, Any> = HashMap(monitor.extraParams)

        fun getServerUrl(monitor: PlayerEventMonitor): String? = monitor.serverUrl

        fun getAuthToken(monitor: PlayerEventMonitor): String? = monitor.authToken
    }
}
