/*
 * Watches message dispatch on each looper thread that calls startMonitor and reports messages that
 * waited or ran too long. A logging printer on the looper sees each ">>>>> Dispatching to" and
 * "<<<<< Finished to" line. A start line puts an InnerMessage into the thread's messageMap; a
 * finish line removes it, fills it from the Message and saves its JSON in lagCache. An idle
 * handler on the same queue sends a report when a lag or slow entry was seen, then resets the
 * thread's data. Reports are built on the looper thread and handed to callback on reportExecutor.
 */
package com.elralix.message

import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.message.storage.DefaultShouldRemoveDelegate
import com.elralix.message.storage.SuperCache
import java.lang.reflect.Field
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.jvm.JvmStatic

/**
 * Watches looper message dispatching and reports lagging or slow messages.
 */
object MessageMonitor {
    /**
     * Receives reports and diagnostic logs. The setter sends one onErrorLog when Message declares
     * a monitorInfo field and the new value is non-null.
     */
    var callback: MonitorCallback? = null
        @JvmStatic
        set(value) {
            AppMethodBeat.i(35622)
            field = value
            if (monitorInfoField != null && field != null) {
                field?.onErrorLog("GetMonitorInfo", "we could get monitor")
            }
            AppMethodBeat.o(35622)
        }

    /**
     * A single thread sends reports in order, off the looper thread.
     */
    private val reportExecutor: Executor = Executors.newSingleThreadExecutor()

    /**
     * Message's declared "when" field, made accessible. If the lookup fails it stays null, and
     * fillFromMessage then leaves whenTime at 0 with whenSuccess false.
     */
    private val whenField = findField(Message::class.java.name, "when")?.apply {
        isAccessible = true
    }
    /**
     * Read at both log lines through Looper.myQueue(). If this is null, the read gives null, so
     * every start line takes the log-parsing path.
     */
    private val messagesField =
        findField(MessageQueue::class.java.name, "mMessages")?.apply {
            isAccessible = true
        }
    /**
     * Only tested for presence in the callback setter; it is never read.
     */
    private val monitorInfoField =
        findField(Message::class.java.name, "monitorInfo")

    /**
     * One field for all monitored threads. It is set at a start line when the queue gave no
     * Message, or at a finish line from the first map entry, and it is cleared after every finish
     * line.
     */
    private var pendingMessage: InnerMessage? = null

    /**
     * Holds one entry per thread that ran startMonitor. No code here removes entries.
     */
    private val threadMap = ConcurrentHashMap<Thread, InnerMessageMonitorData>()

    /**
     * Always empties messageMap. lagCache is emptied only when forced or when clearAtIdle is set,
     * and a startMonitor marker keyed by nanoTime is then added. With null data nothing happens.
     */
    private fun resetMonitorData(
        forceClear: Boolean,
        messageData: InnerMessageMonitorData? = getCurrentData()
    ) {
        AppMethodBeat.i(35626)
        if (forceClear || messageData?.monitorConfig?.clearAtIdle == true) {
            messageData?.lagCache?.clear()
        }
        messageData?.messageMap?.clear()
        messageData?.lagCache?.put(
            System.nanoTime().toString(),
            """{ "startMonitor":"${SystemClock.uptimeMillis()}"}"""
        )
        AppMethodBeat.o(35626)
    }

    /**
     * Any failure, including a missing class or field, gives null. getDeclaredField does not look
     * in superclasses.
     */
    private fun findField(className: String, fieldName: String): Field? {
        AppMethodBeat.i(35621)
        return try {
            Class.forName(className).getDeclaredField(fieldName)
        } catch (t: Throwable) {
            null
        }.also {
            AppMethodBeat.o(35621)
        }
    }

    /**
     * Binds the new data to the calling thread, so it must run on the looper thread being watched.
     * lagCache is sized by saveCount.
     */
    private fun createMonitorData(config: MonitorConfig): InnerMessageMonitorData {
        AppMethodBeat.i(35638)
        val data = InnerMessageMonitorData(
            config,
            hashMapOf(),
            SuperCache(config.saveCount, DefaultShouldRemoveDelegate())
        )
        threadMap[Thread.currentThread()] = data
        AppMethodBeat.o(35638)
        return data
    }

    /**
     * Builds a JSON array of cached entries and still-open messages, or returns "" when there is
     * nothing worth sending.
     */
    private fun buildReport(innerData: InnerMessageMonitorData, type: String): String {
        AppMethodBeat.i(35633)
        val sb = StringBuilder("[")
        var hasData = false
        val iter = innerData.lagCache.map.entries.iterator()
        // lagCache entries are included only for MESSAGE_SLOW reports, so MESSAGE_UNHANDLED lists
        // only open messages.
        if (type == "MESSAGE_SLOW") {
            while (iter.hasNext()) {
                val map = iter.next()
                sb.append(map.value)
                sb.append(",")
                // Only InnerMessage JSON holds "what". A cache holding just startMonitor or
                // idleTrigger markers therefore still yields "".
                if (!hasData && map.value.contains("what")) {
                    hasData = true
                }
            }
        }
        // Entries still here were dispatched but have no finish line yet. recordDispatch refills
        // them with the current time and marks them slow and waiting.
        innerData.messageMap.entries.forEach {
            // Entries from the parsed log line sit under a null key and are left out.
            val key= it.key?: return@forEach
            val value = it.value
            value.recordDispatch(key)
            // Messages without a target handler are left out of the report
            if (value.hasNoTarget()) {
                return@forEach
            }
            sb.append(value.toString())
            sb.append(",")
            hasData = true
        }
        // Drops the trailing comma. For example, "[a,b," becomes "[a,b]", while a bare "[" becomes
        // "[]".
        if (sb.length > 1 && sb.lastIndexOf(",") > 0) {
            sb.deleteCharAt(sb.lastIndexOf(","))
        }
        sb.append("]")
        AppMethodBeat.o(35633)
        return if (hasData) sb.toString() else ""
    }

    /**
     * Returns null when the calling thread never ran startMonitor.
     */
    fun getCurrentData(): InnerMessageMonitorData? {
        AppMethodBeat.i(35634)
        val currentThread = Thread.currentThread()
        return getDataForThread(currentThread).also {
            AppMethodBeat.o(35634)
        }
    }

    /**
     * Builds a MESSAGE_SLOW report straight from the main thread's live data, with no copy and no
     * reset. It may be called from any thread.
     */
    fun getMainReportData(): String {
        AppMethodBeat.i(35632)
        val messageData = getDataForThread(Looper.getMainLooper().thread)
        if (messageData == null) {
            callback?.onErrorLog(
                "GetMonitorDataError",
                "MonitorError: getMainReportMessageData get monitorCache == null"
            )
            return "".also { AppMethodBeat.o(35632) }
        }
        return buildReport(
            messageData,
            "MESSAGE_SLOW"
        ).also { AppMethodBeat.o(35632) }
    }

    /**
     * Matches thread keys with ==, which for Thread compares identity.
     */
    private fun getDataForThread(thread: Thread): InnerMessageMonitorData? {
        AppMethodBeat.i(35636)
        return threadMap.entries.find {
            it.key == thread
        }?.value.also { AppMethodBeat.o(35636) }
    }

    /**
     * Uses the calling thread's data, so it runs only on the looper thread inside the finish-line
     * branch.
     */
    private fun innerProcess(message: Message?, innerMessage: InnerMessage) {
        AppMethodBeat.i(35629)
        val messageData = getCurrentData()
        if (messageData == null) {
            callback?.onErrorLog(
                "GetMonitorDataError",
                "MonitorError: innerProcess get monitorCache == null"
            )
            AppMethodBeat.o(35629)
            return
        }
        // Must come first, because it computes the lagTime and cost tested below.
        innerMessage.fillFromMessage(message)
        // For example, with config lagTime 500, startTime 10_800 and when 10_000, lagTime is 800,
        // so the entry is flagged as lag. isExpanding is what the idle handler checks to decide
        // whether to report.
        if (!innerMessage.isFake && innerMessage.whenSuccess && innerMessage.lagTime > messageData.monitorConfig.lagTime) {
            getCurrentData()?.lagCache?.isExpanding = true
            innerMessage.isLag = true
        }
        if (innerMessage.cost > messageData.monitorConfig.messageCost) {
            getCurrentData()?.lagCache?.isExpanding = true
            innerMessage.isSlow = true
        }
        // recordEnd runs before toString so that the nano timings are in the stored JSON.
        getCurrentData()?.lagCache?.put(
            System.nanoTime().toString(),
            innerMessage.also { it.recordEnd() }.toString()
        )
        AppMethodBeat.o(35629)
    }

    /**
     * Builds the report on the calling thread, then queues delivery and resets the live data at
     * once. A null innerData does nothing, and a blank report is never sent.
     */
    private fun innerReport(
        innerData: InnerMessageMonitorData?,
        reason: String,
        type: String
    ) {
        AppMethodBeat.i(35630)
        innerData?.let {
            // HashMap's copy constructor copies entries only, so the InnerMessage objects are
            // still shared with the live map.
            val messageData = InnerMessageMonitorData(
                it.monitorConfig,
                HashMap(it.messageMap),
                SuperCache.copy(it.lagCache)
            )
            val report = buildReport(messageData, type)
            // The report string is already complete here, so the reset below cannot change what is
            // sent.
            reportExecutor.execute {
                AppMethodBeat.i(35614)
                if (report.isNotBlank()) {
                    callback?.onError(
                        type,
                        """{"reason": "${reason}","messageData": $report}"""
                    )
                }
                AppMethodBeat.o(35614)
            }
            resetMonitorData(true, it)
        }
        AppMethodBeat.o(35630)
    }

    /**
     * Works on the calling thread's data and does nothing if that thread is not monitored.
     */
    fun reportSlowMessage(reason: String, type: String) {
        AppMethodBeat.i(35624)
        innerReport(getCurrentData(), reason, type)
        AppMethodBeat.o(35624)
    }

    /**
     * Must run on a thread with a looper. Installing the printer replaces any printer already set
     * on that looper.
     */
    private fun startMonitorInner(innerData: InnerMessageMonitorData?) {
        AppMethodBeat.i(35625)
        val data = innerData ?: return AppMethodBeat.o(35625)
        val messageMap = data.messageMap ?: return AppMethodBeat.o(35625)
        var lastMessage: Message? = null
        val looper = Looper.myLooper()
        looper?.setMessageLogging {
            AppMethodBeat.i(35616)
            if (it?.startsWith(">>>>> Dispatching to") == true) {
                // Taken before the reflective read, so nanoDispatchCost includes that read.
                val nanoStart = System.nanoTime()
                val msgObj: Any? = messagesField?.get(Looper.myQueue())
                val msg = msgObj as? Message
                val innerMessage = InnerMessage(nanoStart, SystemClock.uptimeMillis())
                if (msg == null) {
                    // The queue gave no message, so describe it from the log line instead
                    pendingMessage = innerMessage.also {
                        it.isFake = true
                    }
                    // 20 is the length of ">>>>> Dispatching to". Looper writes the rest as
                    // " TARGET CALLBACK: WHAT", and TARGET itself holds spaces; a missing callback
                    // becomes "" and an unparsable what becomes 0.
                    val rest = it.substring(20, it.length).trim()
                    // For example, rest "Handler (x.H) {1a} null: 5" gives handler "Handler (x.H)
                    // {1a}", callback "null" and what 5.
                    val target = rest.substringBeforeLast(": ")
                    pendingMessage?.handler = target.substringBeforeLast(" ")
                    pendingMessage?.callback = target.substringAfterLast(" ", "")
                    pendingMessage?.what = rest.substringAfterLast(": ", "").toIntOrNull() ?: 0
                }
                lastMessage = msg
                // A parsed entry is stored under the null key. Otherwise the new InnerMessage is
                // stored under the Message read from the queue.
                messageMap[msg] = pendingMessage ?: innerMessage
                // Measures the time from nanoStart through the map insert.
                innerMessage.recordDispatchCost()
            }
            if (it?.startsWith("<<<<< Finished to ") == true) {
                val end = System.nanoTime()
                val currentMessageObj: Any? = messagesField?.get(Looper.myQueue())
                // The key comes from the queue field when possible, otherwise from the first open
                // map entry. That entry's value also becomes pendingMessage if none is set.
                val currentMessage = currentMessageObj as? Message ?: if (messageMap.isNotEmpty()) {
                    messageMap.entries.firstOrNull()?.let { entry ->
                        val key = entry.key
                        if (pendingMessage == null) {
                            pendingMessage = entry.value
                        }
                        key
                    }
                } else null
                // The fallbacks apply in order: the removed map value, then pendingMessage, then a
                // fresh InnerMessage when a Message exists. The fresh one has startTime 0, so
                // lagTime stays -1.
                var message = messageMap.remove(currentMessage)
                if (message == null) {
                    message = pendingMessage
                }
                if (message == null && currentMessage != null) {
                    message = InnerMessage(end, 0)
                }
                // Marks the finish line, so nanoEndCost in recordEnd covers only the bookkeeping
                // after it.
                message?.realStartTime = end
                if (message == null) {
                    callback?.onErrorLog(
                        "MessageMissing",
                        "couldn't get message in Finished, message: $currentMessage"
                    )
                }
                message?.also { item -> innerProcess(currentMessage, item) }
                // Both are cleared so the next start line does not reuse this message's state.
                lastMessage = null
                pendingMessage = null
            }
            AppMethodBeat.o(35616)
        }
        val messageQueue = Looper.myQueue()
        // Returning true keeps the handler installed for every later idle.
        messageQueue.addIdleHandler {
            AppMethodBeat.i(35619)
            data.lagCache.put(
                System.nanoTime().toString(),
                """{ "idleTrigger":"${SystemClock.uptimeMillis()}"}"""
            )
            var hasReport = false
            // A MESSAGE_SLOW report resets the data with force and empties messageMap. The
            // unhandled branch below therefore only runs when no slow report was sent.
            if (data.lagCache.isExpanding) {
                hasReport = true
                reportSlowMessage(
                    "System get idle at ${SystemClock.uptimeMillis()} and has lag or cost too much time",
                    "MESSAGE_SLOW"
                )
            }
            // Entries left at idle had a start line but no matching finish line.
            if (messageMap.size > 0) {
                callback?.onErrorLog("MonitorMessageMissingError", "still cache some message in idle")
                if (!hasReport) {
                    reportSlowMessage(
                        "System get idle at ${SystemClock.uptimeMillis()} and has some message",
                        "MESSAGE_UNHANDLED"
                    )
                }
                messageMap.clear()
            }
            // Keeps lagCache unless clearAtIdle is set, and marks the start of a new monitoring
            // span.
            resetMonitorData(false)
            return@addIdleHandler true.also {
                AppMethodBeat.o(35619)
            }
        }
        AppMethodBeat.o(35625)
    }

    /**
     * A second call from the same thread returns at once and ignores the new config. Each thread
     * therefore gets one printer and one idle handler.
     */
    @JvmStatic
    fun startMonitor(monitorConfig: MonitorConfig) {
        AppMethodBeat.i(35623)
        if (getCurrentData() != null) return AppMethodBeat.o(35623)
        startMonitorInner(createMonitorData(monitorConfig))
        AppMethodBeat.o(35623)
    }

    /**
     * lagTime and messageCost are millisecond limits, compared against uptimeMillis differences.
     * saveCount sizes lagCache.
     */
    class MonitorConfig(
        val maxCount: Int = 100,
        val duration: Long = 5000L,
        val saveCount: Int = 20,
        val lagTime: Long = 500L,
        val messageCost: Long = 500L,
        val clearAtIdle: Boolean = false
    )

    /**
     * messageMap holds messages between their start and finish lines. lagCache holds JSON strings
     * keyed by nanoTime text.
     */
    data class InnerMessageMonitorData(
        val monitorConfig: MonitorConfig,
        val messageMap: HashMap<Message?, InnerMessage> = hashMapOf(),
        val lagCache: SuperCache<String, String>
    )

    /**
     * startTime is uptimeMillis at the start line and nanoStart is nanoTime at the same point.
     * Equality uses only these two values.
     */
    class InnerMessage(val nanoStart: Long, val startTime: Long) {
        var endTime: Long = 0
        var whenTime: Long = 0
        var isLag: Boolean = false
        var isSlow: Boolean = false
        /**
         * -1 means the lag could not be measured. fillFromMessage uses this value to choose the
         * start point for cost.
         */
        var lagTime: Long = -1
        var cost: Long = 0
        var handler: String = ""
        var callback: String = ""
        var what: Int = 0
        var isWaiting: Boolean = false
        var obj: Any? = null
        var arg1: Int = 0
        var arg2: Int = 0
        var data: String = ""
        var whenSuccess: Boolean = true
        var msg: String = ""
        private var noTarget: Boolean = false
        var isFake = false

        var nanoEnd: Long = 0
        var nanoCost: Long = 0
        var nanoDispatchCost: Long = 0

        var realStartTime: Long = 0
        var nanoEndCost: Long = 0
        var nanoCleanCost: Long = 0


        /**
         * Copies the Message's public fields and derives lagTime and cost from it. A null Message
         * gives whenSuccess false, zero numbers and "null" strings.
         */
        fun fillFromMessage(msg: Message?) {
            AppMethodBeat.i(31595)
            // whenField.get on a null Message throws, and the catch below then also sets
            // whenSuccess to false.
            whenSuccess = msg != null
            whenTime = try {
                val value = whenField?.get(msg)
                val longValue = value as? Long
                longValue
            } catch (t: Throwable) {
                whenSuccess = false
                null
            } ?: 0
            endTime = SystemClock.uptimeMillis()
            handler = msg?.target?.toString() ?: ""
            callback = msg?.callback?.toString() ?: ""
            noTarget = msg?.target == null
            obj = msg?.obj
            arg1 = msg?.arg1 ?: 0
            arg2 = msg?.arg2 ?: 0
            data = (msg?.data ?: null).toString()
            what = msg?.what ?: 0
            // Parsed log entries never get a lagTime, since their when value is unknown.
            if (!isFake && whenSuccess && whenTime > 0 && startTime > 0) {
                lagTime = (startTime - whenTime)
            }
            // For example, with startTime 10_800, when 10_000 and endTime 11_500, lagTime is 800
            // and cost is 700. When lagTime is -1, cost counts from when instead, or is 0 if when
            // is 0.
            val realTime =
                startTime.takeIf { startTime > 0 && lagTime > -1 } ?: whenTime.takeIf { whenTime > 0 } ?: 0L
            cost = if (realTime > 0) {
                endTime - realTime
            } else {
                0
            }
            this.msg = msg.toString()
            AppMethodBeat.o(31595)
        }

        /**
         * Called for messages still open when a report is built. endTime becomes the report time,
         * so cost counts up to that moment.
         */
        fun recordDispatch(msg: Message?) {
            AppMethodBeat.i(31597)
            fillFromMessage(msg)
            // Uses a fixed 50 ms limit rather than the config value. For example, startTime 2_060
            // and when 2_000 give 60, which is flagged as lag.
            if (!isFake && startTime - whenTime > 50) {
                isLag = true
            }
            isSlow = true
            isWaiting = true
            AppMethodBeat.o(31597)
        }

        fun recordDispatchCost() {
            AppMethodBeat.i(31586)
            nanoDispatchCost = System.nanoTime() - nanoStart
            AppMethodBeat.o(31586)
        }

        /**
         * Example: nanoStart 0, nanoDispatchCost 2_000, realStartTime 90_000 and nanoEnd 100_000
         * give nanoCost 100_000, nanoEndCost 10_000 and nanoCleanCost 88_000, the time between
         * start bookkeeping and the finish line.
         */
        fun recordEnd() {
            AppMethodBeat.i(31589)
            nanoEnd = System.nanoTime()
            nanoCost = nanoEnd - nanoStart
            nanoEndCost = nanoEnd - realStartTime
            nanoCleanCost = nanoCost - nanoEndCost - nanoDispatchCost
            AppMethodBeat.o(31589)
        }

        fun hasNoTarget(): Boolean {
            return noTarget
        }

        /**
         * Writes every value as a JSON string. buildReport relies on the "what" key to tell
         * message entries from marker entries.
         */
        override fun toString(): String {
            AppMethodBeat.i(31598)
            val InnerMessage = """{"what":"${what}","endTime":"${endTime}","whenTime":"${whenTime}","isLag":"${isLag}","isSlow":"${isSlow}","lagTime":"${lagTime}","cost":"${cost}","handler":"${handler}","callback":"${callback}","isWaiting":"${isWaiting}","isFake":"${isFake}","obj":"${obj}","arg1":"${arg1}","arg2":"${arg2}","data":"${data}","whenSuccess":"${whenSuccess}","startTime":"${startTime}","nanoStart":"${nanoStart}","nanoEnd":"${nanoEnd}","nanoCost":"${nanoCost}","nanoDispatchCost":"${nanoDispatchCost}","nanoEndCost":"${nanoEndCost}","nanoCleanCost":"${nanoCleanCost}","msg":"${msg}"}"""
            AppMethodBeat.o(31598)
            return InnerMessage
        }

        /**
         * Matches equality on the start timestamps only, and hashCode uses the same two values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other is InnerMessage) {
                return nanoStart == other.nanoStart && startTime == other.startTime
            }
            return false
        }

        override fun hashCode(): Int {
            var result = nanoStart.hashCode()
            result = 31 * result + startTime.hashCode()
            return result
        }
    }
}
