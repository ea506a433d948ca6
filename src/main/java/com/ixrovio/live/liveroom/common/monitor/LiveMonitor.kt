/*
 * Collects what is known of the room's playback into three maps (room, stream and player) on one
 * shared instance, and reports it on two timers. Callers feed figures through update at any time.
 * start then schedules the batch report and the heartbeat, and release stops both timers and wipes
 * every field. Every read or write of the maps happens under the instance's lock, so a report on a
 * timer thread copies a map whole while update runs on another thread.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.util.Log
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.NetworkUtils
import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit

/**
 * The room's playback monitor: it keeps what is known of the room, its stream and the player's
 * latest figures, and once started sends them periodically: the full set in batches to the
 * monitor service ([ReportMonitorDataConsumer]) and the basic set as the audience heartbeat
 * ([UploadMonitorDataConsumer]). Each tick first hands the monitor to the starter's callback.
 */
class LiveMonitor private constructor() {

    enum class Type { LIVE }

    /**
     * Set by getMonitor on the shared instance and sent as its name in baseParams; LIVE is the
     * only value.
     */
    var type: Type = Type.LIVE
    var roomId: String? = null
    var liveId: String? = null
    /**
     * release resets this to false; start leaves it unchanged.
     */
    var isStarted = false
    var extraParams: Map<String, Any?>? = null

    /**
     * These three maps hold update's figures, grouped as roomParams, liveParams and playerParams
     * give them out.
     */
    private val room = HashMap<String, Any?>()
    private val stream = HashMap<String, Any?>()
    private val player = HashMap<String, Any?>()
    private var refreshSessionId: String? = null
    private val disposables = CompositeDisposable()

    /**
     * Gives null rather than an empty map while nothing is known of the room, and a copy
     * otherwise, so later updates leave a map already handed out unchanged.
     */
    val roomParams: Map<String, Any?>?
        get() = synchronized(this) { if (room.isEmpty()) null else HashMap(room) }

    /**
     * Not taken under the lock; the time is read on each call, so each report carries its own
     * timestamp.
     */
    val baseParams: Map<String, Any?>
        get() = mapOf("type" to type.name, "roomId" to roomId, "liveId" to liveId,
            "sessionId" to refreshSessionId, "time" to System.currentTimeMillis())

    val liveParams: Map<String, Any?>
        get() = synchronized(this) { HashMap(stream) }

    val playerParams: Map<String, Any?>
        get() = synchronized(this) { HashMap(player) }

    val networkParams: Map<String, Any?>
        get() {
            val context = EnvironmentService.getInstance().context
            // A failing operator lookup yields null instead of breaking the map; pullHost is
            // present only once a pullUrl string has been recorded.
            return mapOf("network" to NetworkUtils.getNetworkType(context),
                "operator" to runCatching { MonitorUtils.getSimOperatorName2(context) }.getOrNull(),
                "pullHost" to (synchronized(this) { stream["pullUrl"] } as? String)?.let { MonitorUtils.getHostAddress(it) })
        }

    val deviceParams: Map<String, Any?>
        get() {
            val context = EnvironmentService.getInstance().context
            return mapOf("cpu" to MonitorUtils.getCpuUsage(), "cpuLoad" to MonitorUtils.getCpuLoad(),
                "memory" to MonitorUtils.getMemoryUsagePercent(context),
                "processMemory" to MonitorUtils.getProcessMemoryUsage(context),
                "battery" to MonitorUtils.getBatteryCapacity(context),
                "charging" to MonitorUtils.getChargingState(context),
                "powerSave" to MonitorUtils.isPowerSaveMode(context),
                "fps" to LiveFpsMonitor.instance.fps)
        }

    /** Starts the periodic reports; a running start is replaced. */
    fun start(callback: (LiveMonitor) -> Unit) {
        // Disposes the timers of an earlier start, so a second start does not double the reports.
        disposables.clear()
        LiveFpsMonitor.instance.start()
        // interval emits first after one period, so the first batch comes after 10 s and the first
        // heartbeat after 30 s; an error ends that stream, and after the log it stays stopped
        // until start runs again.
        disposables.add(Flowable.interval(REPORT_PERIOD_SECONDS, TimeUnit.SECONDS)
            .map(FullParamsFunction(callback))
            .subscribe(ReportMonitorDataConsumer, { Log.e("LiveMonitor", "report failed", it) }))
        disposables.add(Flowable.interval(HEARTBEAT_PERIOD_SECONDS, TimeUnit.SECONDS)
            .map(BasicParamsFunction(callback))
            .subscribe(UploadMonitorDataConsumer, { Log.e("LiveMonitor", "report failed", it) }))
    }

    companion object {
        private const val REPORT_PERIOD_SECONDS = 10L
        private const val HEARTBEAT_PERIOD_SECONDS = 30L

        @JvmStatic
        val instance: LiveMonitor by lazy { LiveMonitor() }

        @JvmStatic
        fun getMonitor(type: Type): LiveMonitor {
            instance.type = type
            return instance
        }

        /** Records the given figures; those left null keep their last value. */
        @JvmStatic
        fun update(
            roomId: String? = null, anchorUid: String? = null, anchorShowNo: String? = null,
            pullUrl: String? = null, streamType: String? = null, protocol: String? = null,
            fps: String? = null, videoBitrate: String? = null, audioBitrate: String? = null,
            netSpeed: String? = null, definition: String? = null, resolution: String? = null,
            streamId: String? = null, supplier: String? = null, traceId: String? = null,
            firstCategoryId: Int? = null
        ) {
            // Holds the same lock as the getters, whose synchronized(this) is this instance.
            synchronized(instance) { with(instance) {
                // The room id is kept both as a field, for baseParams, and in the room map, for
                // roomParams.
                roomId?.let { this.roomId = it; room["roomId"] = it }
                anchorUid?.let { room["anchorUid"] = it }
                anchorShowNo?.let { room["anchorShowNo"] = it }
                firstCategoryId?.let { room["firstCategoryId"] = it }
                // Null values are skipped, so update(fps = "25") changes only the player's fps and
                // leaves pullUrl and the rest as they were.
                mapOf("pullUrl" to pullUrl, "streamType" to streamType, "protocol" to protocol,
                    "definition" to definition, "streamId" to streamId, "supplier" to supplier,
                    "traceId" to traceId).forEach { (key, value) -> if (value != null) stream[key] = value }
                mapOf("fps" to fps, "videoBitrate" to videoBitrate, "audioBitrate" to audioBitrate,
                    "netSpeed" to netSpeed, "resolution" to resolution)
                    .forEach { (key, value) -> if (value != null) player[key] = value }
            } }
        }

        /** A new play attempt: its session id goes with every later report. */
        @JvmStatic
        fun updateRefreshSessionId(sessionId: String) {
            instance.refreshSessionId = sessionId
        }

        /** The room is left: reports stop and everything known of the room is forgotten. */
        @JvmStatic
        fun release() {
            with(instance) {
                // clear, unlike dispose, leaves the CompositeDisposable usable, so a later start
                // can add its timers again.
                disposables.clear()
                LiveFpsMonitor.instance.stop()
                roomId = null
                liveId = null
                isStarted = false
                extraParams = null
                // The maps are emptied under the lock, so a report taken meanwhile copies them
                // either whole or empty.
                synchronized(this) {
                    room.clear()
                    stream.clear()
                    player.clear()
                }
                refreshSessionId = null
            }
        }
    }
}
