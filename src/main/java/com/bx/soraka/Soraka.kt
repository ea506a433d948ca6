/*
 * Acts as the single entry point of a monitoring SDK. It holds process-wide settings: endpoints,
 * level, key activity names, retry limit and saver. It forwards info, warning, error, track and
 * value records, plus flushes, to SorakaEventDelegate. initialize must run before
 * getApplicationContext or getSorakaSource, which otherwise throw on their lateinit fields.
 * initialize also hooks backgrounding, status changes and low memory to flushLogs and starts
 * start-up tracing. The endpoint getters choose test or production URLs on every call from the
 * environment's debug flag.
 */
package com.bx.soraka

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.bx.soraka.soraka.SorakaEventDelegate
import com.bx.soraka.storage.LocalDataSaver
import com.bx.soraka.storage.Saver
import com.bx.soraka.trace.config.TraceConfig
import com.bx.soraka.trace.tracer.StartUpTracer
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager

object Soraka {
    /**
     * No setter exists in this object, so getRetryLimit always returns this value.
     */
    private var retryLimit: Int = 30

    // 日志接口线上地址
    private var baseUrl: String = "https://mat-broker.example"
    private var testBaseUrl: String = "https://test-mat-broker.example"
    private lateinit var applicationContext: Application
    private lateinit var sorakaSource: String
    private var customContextTag: String? = null
    private var enabled: Boolean = false

    /** The monitor level the app sets before init. */
    var level: Int = 0
        private set

    /**
     * These are built from the default base URLs when the object loads, and only setTestBaseUrl
     * and setBaseUrl rebuild them.
     */
    private var testApmUrl = "$testBaseUrl/log/apm"
    private var testContentUrl = "$testBaseUrl/log/content"

    private var apmUrl = "$baseUrl/log/apm"
    private var contentUrl = "$baseUrl/log/content"

    private var saver: Saver = LocalDataSaver

    fun setLevel(level: Int) {
        this.level = level
    }

    @JvmStatic
    fun setBaseUrl(url: String) {
        // The derived paths are rebuilt right away: with url "X", apmUrl becomes "X/log/apm". No
        // trimming is done, so a trailing slash gives "X//log/apm".
        baseUrl = url
        apmUrl = "$baseUrl/log/apm"
        contentUrl = "$baseUrl/log/content"
    }

    @JvmStatic
    fun setTestBaseUrl(url: String) {
        testBaseUrl = url
        testApmUrl = "$testBaseUrl/log/apm"
        testContentUrl = "$testBaseUrl/log/content"
    }

    // 启动页或者主页的包名
    private var activityClassName = ""

    // 标记流程的关键页面
    private val activities: MutableList<String> = mutableListOf()

    @JvmStatic
    fun setActivityClassName(activityClassName: String) {
        this.activityClassName = activityClassName
    }

    @JvmStatic
    fun getActivityClassName(): String {
        return activityClassName
    }

    @JvmStatic
    fun getActivities(): List<String> {
        // Returns the backing list itself, so a later setActivities call changes what earlier
        // callers hold.
        return activities
    }

    @JvmStatic
    fun setActivities(activities: List<String>) {
        // Clearing first makes this a replace, not an append; duplicates and order from the
        // argument are kept.
        this.activities.clear()
        this.activities.addAll(activities)
    }

    @JvmStatic
    fun getLogs() = SorakaLog.getLogs()

    @JvmStatic
    fun setLogger(logger: Logger) {
        SorakaLog.setLogger(logger)
    }

    @JvmStatic
    fun init(applicationContext: Application, sorakaSource: String) {
        initialize(applicationContext, sorakaSource)
    }

    interface Logger {
        fun log(message: String, e: Throwable?)
    }

    data class LogData constructor(val message: String, val e: Throwable?)

    fun getApmUrl(): String {
        /**
         * The debug flag is read on each call, so the endpoint follows the environment at the time
         * of the call rather than at init.
         */
        return if (EnvironmentService.getInstance().isDebug()) {
            testApmUrl
        } else {
            apmUrl
        }
    }

    fun getApplicationContext() = applicationContext

    /** Whether initialize has run: before it (the BX app starts Soraka once the agreement is accepted) records are dropped. */
    fun isInitialized() = ::applicationContext.isInitialized

    fun getContentUrl(): String {
        return if (EnvironmentService.getInstance().isDebug()) {
            testContentUrl
        } else {
            contentUrl
        }
    }

    fun getRetryLimit(): Int {
        return retryLimit
    }

    fun getSaver() = saver

    fun getSorakaSource(): String {
        return sorakaSource
    }

    fun getCustomTag(): String? {
        return customContextTag
    }

    fun initialize(applicationContext: Application, sorakaSource: String) {
        // Both lateinit fields are set before any hook is registered, so the callbacks and tracer
        // can read them. Each further call registers another listener pair and starts another
        // tracer.
        this.applicationContext = applicationContext
        this.sorakaSource = sorakaSource
        // Going to the background or any status change flushes pending records; coming to the
        // foreground does nothing.
        AppLifecycleManager.getInstance().addListener(object : AppLifecycleManager.AppStatusListener {
            override fun onForeground() {
            }

            override fun onBackground() {
                flushLogs()
            }

            override fun onAppStatusChanged() {
                flushLogs()
            }
        })

        applicationContext.registerComponentCallbacks(object : ComponentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {

            }

            // Low memory triggers a forced flush so buffered records are pushed out under memory
            // pressure.
            override fun onLowMemory() {
                flushLogs()
            }
        })
        // Start-up tracing is switched on unconditionally here, once per initialize call.
        val traceConfig: TraceConfig.Builder = TraceConfig.Builder()
        traceConfig.enableStartUp(true)
        val build= traceConfig.build()
        StartUpTracer(build).start()
    }

    /**
     * All record methods lock on this object, so calls from different threads reach the delegate
     * one at a time. "I", "W" and "E" mark the level, and the sixth argument is always null here.
     */
    @JvmOverloads
    @Synchronized
    fun info(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.log("I", scene, event, reason, content, null, ext)
    }

    @JvmOverloads
    @Synchronized
    fun warning(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.log("W", scene, event, reason, content, null, ext)
    }

    @JvmOverloads
    @Synchronized
    fun error(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.log("E", scene, event, reason, content, null, ext)
    }

    fun isEnabled(): Boolean {
        return enabled
    }

    fun setEnabled(isEnabled: Boolean) {
        enabled = isEnabled
    }

    fun setSaver(saver: Saver) {
        this.saver = saver
    }

    /**
     * Unlike the log methods, this passes the caller's forceUpload flag through, false by default.
     */
    @JvmOverloads
    @Synchronized
    fun track(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, forceUpload: Boolean = false, ext: Map<String, String>? = null) {
        SorakaEventDelegate.track(any, monitorType, typeName, monitorSubType, subTypeName, forceUpload, ext)
    }

    @JvmOverloads
    @Synchronized
    fun recordValue(scene: String, event: String, value: Long, ext: Map<String, String>? = null) {
        SorakaEventDelegate.recordValue(scene, event, value, ext)
    }

    /** An implementation of interface [T] whose every method does nothing (and answers null). */
    inline fun <reified T : Any> noOpDelegate(): T {
        val type = T::class.java
        return java.lang.reflect.Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, _, _ -> null } as T
    }

    @Synchronized
    fun flushLogs() {
        // flushLogs and flushEvents pass the same arguments: no target, and forced.
        SorakaEventDelegate.flush(null, force = true)
    }

    @Synchronized
    fun flushEvents() {
        SorakaEventDelegate.flush(null, true)
    }
}
