/*
 * Each tracked step, custom value and log line becomes one MonitorData row in the saver. Rows stay
 * stored until an upload of theirs succeeds. track opens an entry on START, turns each step into a
 * row, and drops the entry on END. flush reads every stored row, splits them by whether they have
 * a level, and hands each group to one background thread. Activity callbacks turn creation and
 * launch times into value rows, and each post-pause flushes.
 */
package com.bx.soraka.soraka

import android.app.Activity
import android.os.SystemClock
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.storage.MonitorData
import com.bx.soraka.upload.SorakaDataUploader
import com.google.gson.Gson
import com.velvatra.environment.ApiHosts
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.concurrent.Executors

/**
 * Turns tracked events, values and log lines into records, keeps them in Soraka's saver, and
 * uploads them (events to the apm endpoint, log lines to the log endpoint, through the
 * environment's API host setting) when flushed while Soraka is enabled.
 */
object SorakaEventDelegate {
    private const val TAG = "SorakaEventDelegate"

    val gson = Gson()
    val mediaType: MediaType? = MediaType.parse("application/json; charset=utf-8")
    /**
     * Every request's url is passed through ApiHosts.redirect before it is sent, so the host
     * follows the environment setting.
     */
    val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor { chain -> chain.proceed(chain.request().newBuilder().url(ApiHosts.redirect(chain.request().url())).build()) }
        .build()

    /**
     * An entry is added only at START and removed at END; a STEP or END whose key has no entry is
     * logged and dropped.
     */
    private val events = mutableMapOf<Pair<Int, MonitorEvent>, MonitorEvent>()
    /**
     * Keyed by activity class name, so a second create of the same class overwrites the first
     * time.
     */
    private val activityCreateTimes = mutableMapOf<String, Long>()
    /**
     * One thread, so uploads run one at a time, in the order flush queued them.
     */
    private val uploadExecutor = Executors.newSingleThreadExecutor()
    private val uploader = SorakaDataUploader()

    fun addHeaders(builder: Request.Builder) {
        // The header declares a gzip body, so the body sent with these headers has to be
        // gzip-compressed.
        builder.header("Content-Encoding", "gzip")
        builder.header("X-Soraka-Source", Soraka.getSorakaSource())
    }

    @Synchronized
    fun log(level: String, scene: String, event: String, reason: String, content: String?, traceId: String?, ext: Map<String, String>?) {
        // Log rows always carry a level, so flush puts them in the "log" group.
        save(MonitorData("log", scene, event, 0.0, traceId, System.currentTimeMillis(), level, reason, content, ext))
    }

    @Synchronized
    fun track(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, forceUpload: Boolean, ext: Map<String, String>?) {
        val key = Pair(System.identityHashCode(any), MonitorEvent(monitorType, typeName))
        // A second START for the same key reuses the open event instead of replacing it.
        val event = if (monitorSubType == MonitorSubType.START) events.getOrPut(key) { key.second } else events[key]
        if (event == null) {
            SorakaLog.error(TAG, "track $typeName/$subTypeName before its START")
            return
        }
        // When no step is created, nothing is saved, an END leaves the entry open, and no forced
        // upload happens.
        val local = event.createSubEvent(monitorSubType, subTypeName, ext, 0) ?: return
        save(toData(local))
        if (monitorSubType == MonitorSubType.END) {
            events.remove(key)
        }
        if (forceUpload) {
            flush(null, true)
        }
    }

    @Synchronized
    fun recordValue(scene: String, event: String, value: Long, ext: Map<String, String>?) {
        // Value rows have no level, so they upload with the "apm" group.
        save(MonitorData(MonitorType.CUSTOM.name, scene, event, value.toDouble(), null, System.currentTimeMillis(), null, null, null, ext))
    }

    @Synchronized
    fun flush(type: String?, force: Boolean) {
        // While disabled, rows stay stored for a later flush.
        if (!Soraka.isEnabled()) {
            return
        }
        val records = Soraka.getSaver().getAll()
        // For example, rows with levels null, null and "info" give "apm" with two rows and "log"
        // with one.
        val byType = records.groupBy { if (it.level == null) "apm" else "log" }
        byType.forEach { (uploadType, data) ->
            if (type != null && type != uploadType) return@forEach
            uploadExecutor.execute {
                // A false result or an exception leaves the rows stored, to be sent by a later
                // flush.
                val uploaded = try {
                    uploader.upload(data, uploadType)
                } catch (e: Exception) {
                    SorakaLog.error(TAG, "upload failed", e)
                    false
                }
                // Only the rows read by this flush are removed; rows saved meanwhile stay.
                if (uploaded) {
                    Soraka.getSaver().remove(data)
                }
            }
        }
    }

    fun onActivityCreated(activity: Activity) {
        activityCreateTimes[activity.javaClass.name] = SystemClock.uptimeMillis()
    }

    fun onActivityPaused(activity: Activity) {
    }

    fun onActivityPostPaused(activity: Activity) {
        flush(null, false)
    }

    fun onColdLaunch(cost: Long, backgroundCost: Long) {
        recordValue("AppColdLaunch", "End", cost, mapOf("AtBackgroundCost" to backgroundCost.toString()))
    }

    fun onWarmLaunch(cost: Long) {
        recordValue("AppWarmLaunch", "End", cost, null)
    }

    fun onActivityLaunched(activity: Activity, backgroundCost: Long) {
        // Removing the time measures each create once; with none stored nothing is recorded.
        // Created at 1000, launched at 1800 with 300 spent in the background, records 500.
        val created = activityCreateTimes.remove(activity.javaClass.name) ?: return
        recordValue("ActivityLaunch", activity.javaClass.simpleName, SystemClock.uptimeMillis() - created - backgroundCost, null)
    }

    private fun toData(local: LocalMonitorEvent): MonitorData {
        val sub = local.subEvent
        // The sub-event's time interval becomes the row's duration.
        return MonitorData(local.typeName, local.name, sub.subTypeName, sub.timeInterval.toDouble(), sub.traceId, sub.timestamp, sub.level, sub.reason, sub.content, sub.ext)
    }

    private fun save(data: MonitorData) {
        Soraka.getSaver().save(listOf(data))
    }
}
