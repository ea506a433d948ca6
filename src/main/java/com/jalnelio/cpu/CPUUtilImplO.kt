package com.jalnelio.cpu

import android.os.Process
import android.os.SystemClock
import java.io.File

/**
 * CPU readings from Android O on, where an app may no longer read /proc/stat: the device's load
 * comes from `top`'s summary line, the process's from its own /proc stat over the time passed.
 */
object CPUUtilImplO {
    private const val CLOCK_TICKS_PER_SECOND = 100.0

    private var lastProcessTicks = -1.0
    private var lastSampleMillis = 0L

    /** The device's busy share in percent (0..100), from `top -n 1`'s "%cpu ... %idle" line. */
    fun getTotalCpuUsage(): Float {
        val top = Runtime.getRuntime().exec(arrayOf("top", "-n", "1"))
        val line = top.inputStream.bufferedReader().useLines { lines ->
            lines.firstOrNull { it.contains("%cpu") && it.contains("%idle") }
        } ?: return 0f
        top.destroy()
        val total = Regex("(\\d+)%cpu").find(line)?.groupValues?.get(1)?.toFloatOrNull() ?: return 0f
        val idle = Regex("(\\d+)%idle").find(line)?.groupValues?.get(1)?.toFloatOrNull() ?: return 0f
        if (total <= 0f) return 0f
        return ((total - idle) / total * 100f).coerceIn(0f, 100f)
    }

    /**
     * This process's share of all cores in percent since the last call; the first call only
     * takes the baseline and gives 0.
     */
    fun getProcessLoad(): Float {
        val fields = File("/proc/${Process.myPid()}/stat").readText().substringAfterLast(')').trim().split(" ")
        // After the command name: utime, stime, cutime and cstime are fields 11 to 14.
        val ticks = (11..14).sumOf { fields[it].toDouble() }
        val now = SystemClock.elapsedRealtime()
        val previousTicks = lastProcessTicks
        val previousMillis = lastSampleMillis
        lastProcessTicks = ticks
        lastSampleMillis = now
        if (previousTicks < 0 || now <= previousMillis) return 0f
        val elapsedTicks = (now - previousMillis) / 1000.0 * CLOCK_TICKS_PER_SECOND *
            Runtime.getRuntime().availableProcessors()
        return ((ticks - previousTicks) / elapsedTicks * 100).coerceIn(0.0, 100.0).toFloat()
    }
}
