/*
 * Takes raw SEI byte payloads, trims them to one JSON object and decodes them on the single-thread
 * RxJava scheduler. The decoded data goes to SEIDataParser, which reports results through the
 * dispatcher; the dispatcher posts each result to the registered consumers on the main thread.
 * parseSei does nothing until start has created a parser. reset clears the session state, disposes
 * pending parse tasks and drops queued main-thread deliveries. Parse work, start and reset all
 * lock this instance, so a reset cannot run in the middle of a parse.
 */
package com.ixrovio.baselive.sei

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bx.soraka.Soraka
import com.ixrovio.baselive.extension.addTo
import com.ixrovio.compress.libz.LibZ
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.log.LogUtil
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.SerialDisposable
import io.reactivex.schedulers.Schedulers
import kotlin.text.Charsets

class SEIManager {

    companion object {

        /**
         * One shared manager, created the first time instance is read.
         */
        private val instanceLazy = lazy { SEIManager() }
        val instance by instanceLazy


    }

    /**
     * Read by dispatchData on the main thread.
     */
    private val consumers = arrayListOf<SEIConsumer<SEIData>>()
    private var parser: SEIDataParser? = null
    /**
     * Holds either the header's body string or the whole trimmed content, depending on which path
     * handled the last payload.
     */
    private var lastBody: String? = null
    private var lastName: String? = null
    private var lastLogTime = 0L
    private var parsedTime = 0L
    /**
     * Allows only one Soraka report per session, until reset clears it.
     */
    private var errorReported = false
    private var receivedTime = 0L
    private var roomId: String? = null
    private var streamId: String? = null

    /**
     * Read once at construction; when true, error logs are not throttled.
     */
    private var debugEnabled = EnvironmentService.getInstance().isDebug()

    private val disposables = CompositeDisposable()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun getReceivedTime(): Long = receivedTime

    fun parseSei(data: ByteArray) {
        // Each call tracks its own task in disposables, so reset's clear() disposes queued tasks
        // and the isDisposed check stops any that still start.
        val task = SerialDisposable()
        task.addTo(disposables)
        task.replace(Schedulers.single().scheduleDirect {
            try {
            synchronized(this) {
            if (!task.isDisposed && data.isNotEmpty() && parser != null) {

                // Set before parsing, so it records arrival even when parsing later fails.
                receivedTime = System.currentTimeMillis()

                try {
                    var content = String(data)
                    // Trim any bytes surrounding the JSON payload
                    if (!content.startsWith("{")) {
                        // Example: "xx{"a":1}yy" becomes "{"a":1}yy" here and "{"a":1}" after the
                        // next trim. With no '{' the index is -1, substring throws and the catch
                        // below handles it.
                        content = content.substring(content.indexOfFirst { it == '{' })
                    }

                    if (content.last() != '}') {
                        content = content.substring(0, content.lastIndexOf("}") + 1)
                    }


                    val source = JSON.parseObject(content)
                    val header = source.getString("h")
                    if (!TextUtils.isEmpty(header)) {
                        val jsonHeader = JSON.parseObject(header)
                        val name = jsonHeader.getString("n")
                        // A headed payload whose name matches the previous one is skipped without
                        // checking its body.
                        if (name != lastName) {
                            lastName = name
                            val body = source.getString("b")
                            if (body != lastBody) {
                                lastBody = body
                                val version = jsonHeader.getIntValue("v")
                                val contentEncoding = jsonHeader.getIntValue("c")
                                val realBody = if (contentEncoding == 1) {
                                    // Each ISO-8859-1 char maps back to exactly one byte, which
                                    // rebuilds the compressed bytes before decompression.
                                    LibZ.uncompress(body.toByteArray(charset = Charsets.ISO_8859_1))
                                } else {
                                    body
                                }

                                parser?.parseAndDispatch(version, JSON.parseObject(realBody), dispatcher)
                            }
                        }
                    } else {
                        if (content != lastBody) {
                            lastBody = content
                            // Headerless payloads are treated as version 1 and passed as the whole
                            // object.
                            parser?.parseAndDispatch(1, source, dispatcher)
                        }
                    }

                    // Updated only on success; the failure report carries the last successful
                    // time.
                    parsedTime = System.currentTimeMillis()
                } catch (e: Exception) {
                    log("onSEIComing ERROR : ${e.message}, source : ${String(data)}", true)
                    if (!errorReported) {
                        errorReported = true
                        Soraka.error(
                            "LIVE_AUDIENCE",
                            "SEI_PARSE_FAILED",
                            "XXQ:SEI数据解析失败",
                            "roomId:$roomId, streamId:$streamId, timestamp:$parsedTime",
                        )
                    }
                }
            }
            }
            } finally {
                // Removes the finished task without disposing it, so disposables does not grow
                // with every frame.
                disposables.delete(task)
            }
        })
    }

    @Synchronized
    fun start(roomId: String, streamId: String) {
        // Clears the previous session before the new ids and parser are set.
        reset()
        this.roomId = roomId
        this.streamId = streamId
        parser = SEIDataParser()
    }

    @Synchronized
    fun reset() {
        errorReported = false
        roomId = null
        streamId = null
        parser = null
        lastBody = null
        lastName = null
        parsedTime = 0L
        receivedTime = 0L
        disposables.clear()
        // Drops deliveries queued by dispatchData that have not yet run.
        mainHandler.removeCallbacksAndMessages(null)
    }

    fun addConsumer(consumer: SEIConsumer<SEIData>) {
        consumers.add(consumer)
    }

    fun removeConsumer(consumer: SEIConsumer<SEIData>) {
        consumers.remove(consumer)
    }

    private fun dispatchData(data: SEIData) {
        mainHandler.post {
            consumers.forEach {
                it.handleSEI(data)
            }
        }
    }

    /**
     * Given to the parser; each dispatched item is also logged at info level.
     */
    private val dispatcher: (SEIData, String) -> Unit = { data, logMsg ->
        dispatchData(data)
        log(logMsg)
    }

    private fun log(msg: String, isError: Boolean = false) {
        if (isError) {
            // Outside debug, an error within 1000 ms of the last logged one is dropped, so errors
            // at 0, 400 and 1200 ms log only the first and third.
            if (!debugEnabled && System.currentTimeMillis() - lastLogTime < 1000) {
                return
            }
            lastLogTime = System.currentTimeMillis()
            LogUtil.e("[LiveRoom][SEIDataManager] $msg")
        } else {
            LogUtil.info("[LiveRoom][SEIDataManager] $msg")
        }
    }

}
