package com.elralix.message.storage

import android.os.SystemClock

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.message.MessageMonitor

class DefaultShouldRemoveDelegate : SuperCache.ShouldRemoveDelegate<String, String> {
    override fun shouldRemove(cache: SuperCache<String, String>, entry: MutableMap.MutableEntry<String, String>?): Boolean {
        AppMethodBeat.i(35656)
        // Not expanding: plain LRU. This runs after insertion, so capacity 20 leaves at most 20
        // entries.
        if (!cache.isExpanding) {
            if (cache.map.size <= cache.capacity) {
                AppMethodBeat.o(35656)
                return false
            } else {
                AppMethodBeat.o(35656)
                return true
            }
        }
        // Entry keys hold a System.nanoTime() timestamp
        var startTime: Long = 0
        try {
            // A null entry, null key or unparseable key leaves startTime at 0, so the age check
            // below passes.
            startTime = entry?.key?.toLong() ?: 0
        } catch (t: Throwable) {
            MessageMonitor.callback?.onErrorLog("EndTimeParseLongError", "parse text : ${entry?.key}")
        }
        val currentTime = System.nanoTime()
        // The gap is in nanoseconds and is converted to milliseconds before comparing to duration.
        if ((currentTime - startTime) / 1_000_000L < (MessageMonitor.getCurrentData()?.monitorConfig?.duration ?: 5000L)) {
            AppMethodBeat.o(35656)
            return false
        }
        // Old entries are evicted only once size reaches maxCount, and each such eviction reports
        // MESSAGE_SLOW.
        if (cache.map.size < (MessageMonitor.getCurrentData()?.monitorConfig?.maxCount ?: 100)) {
            AppMethodBeat.o(35656)
            return false
        } else {
            MessageMonitor.reportSlowMessage("System get too many lag or time-consuming message at "
                    + SystemClock.uptimeMillis(), "MESSAGE_SLOW")
            AppMethodBeat.o(35656)
            return true
        }
    }

}
