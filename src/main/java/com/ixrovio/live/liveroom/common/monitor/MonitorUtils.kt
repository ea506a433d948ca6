/*
 * Gathers device and process readings for monitoring: SIM state and operator, the resolved address
 * of a URL's host, power-save mode, battery level and charging state, the app label, memory use
 * and CPU usage. Each function queries an Android system service or a CPU helper on every call and
 * keeps no state between calls. Most results come back as strings, with percentages truncated to
 * whole numbers. Most failures turn into a fallback value such as "unknown", "0", an empty string
 * or 0f.
 */
package com.ixrovio.live.liveroom.common.monitor

import android.app.ActivityManager
import android.content.Context
import android.os.BatteryManager
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.telephony.TelephonyManager
import android.util.Log
import com.jalnelio.cpu.CPUUtilImpl
import com.jalnelio.cpu.CPUUtilImplO
import java.math.BigDecimal
import java.net.InetAddress
import java.net.URL

object MonitorUtils {

    private val defaultStatus = Status()

    fun getSimOperatorName2(context: Context): String {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperatorName
    }

    fun getSimOperator2(context: Context): String {
        return (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).simOperator
    }

    fun getHostAddress(urlString: String): String {
        return try {
            val url = URL(urlString)
            Log.d("LiveMonitor", url.host)
            // This resolves the host name over the network and blocks until it completes, so it
            // must not run on the main thread. A malformed URL or an unresolvable host ends in the
            // catch and yields "unknown".
            val inetAddress = InetAddress.getByName(url.host)
            inetAddress?.hostAddress ?: "unknown"
        } catch (e: Exception) {
            "unknown"
        }
    }

    fun hasSimCard(context: Context): Boolean {
        val telephonyManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val simState = telephonyManager.simState
        // Only SIM_STATE_ABSENT and SIM_STATE_UNKNOWN count as no card. Every other state counts
        // as a card present, including locked or not-ready ones.
        return when (simState) {
            TelephonyManager.SIM_STATE_ABSENT -> false
            TelephonyManager.SIM_STATE_UNKNOWN -> false
            TelephonyManager.SIM_STATE_READY -> true
            else -> true
        }
    }

    fun isPowerSaveMode(context: Context): Boolean {
        // The API is available from Lollipop on. Older devices and a missing PowerManager both
        // report false.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            (context.getSystemService(Context.POWER_SERVICE) as PowerManager?)?.isPowerSaveMode ?: false
        } else false
    }

    fun getBatteryCapacity(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The result is a percentage string such as "85". Below Lollipop it is an empty
            // string. If the service is missing, the nullable Int is converted to the text "null".
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
            batteryManager?.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY).toString()
        } else ""
    }

    /** Returns "2" while charging, "1" otherwise. */
    fun getChargingState(context: Context): String? {
        // Below Android O the result is an empty string. If BatteryManager is missing, the let is
        // skipped and the result is null, so callers must handle three outcomes.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val batteryManager = context.getSystemService(Context.BATTERY_SERVICE) as BatteryManager?
            batteryManager?.let {
                if (it.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS) == BatteryManager.BATTERY_STATUS_CHARGING) "2" else "1"
            }
        } else ""
    }

    fun getAppName(context: Context): String {
        return try {
            // The label is read through labelRes, so an app whose label is not a resource throws
            // and falls back to the fixed label below.
            context.resources.getString(context.packageManager.getPackageInfo(context.packageName, 0).applicationInfo!!.labelRes)
        } catch (e: Exception) {
            e.printStackTrace()
            "咕嘟"
        }
    }

    fun getProcessMemoryUsage(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val totalMemory = memoryInfo.totalMem
        // Below API 23 the per-process stats are not queried, so usage is 0 and the result is "0".
        val usedMemory: Long = if (Build.VERSION.SDK_INT >= 23) {
            try {
                val processActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
                processActivityManager.getProcessMemoryInfo(intArrayOf(Process.myPid()))
                    .takeIf { it.size > 0 }
                    ?.let {
                    // These memory stats are in kilobytes, so the sum is multiplied by 1024 to
                    // compare with totalMem in bytes. For example, 512000 KB becomes 524288000
                    // bytes. Missing or non-numeric stats count as 0.
                    parseLongSafely(it[0].getMemoryStat("summary.java-heap"), 0L) +
                            parseLongSafely(it[0].getMemoryStat("summary.native-heap"), 0L) +
                            parseLongSafely(it[0].getMemoryStat("summary.graphics"), 0L) +
                            parseLongSafely(it[0].getMemoryStat("summary.stack"), 0L) +
                            parseLongSafely(it[0].getMemoryStat("summary.code"), 0L) +
                            parseLongSafely(it[0].getMemoryStat("summary.system"), 0L)
                }?.let { if (it < 0) 0L else it * 1024 }
                    ?: 0L
            } catch (e: Exception) {
                e.printStackTrace()
                return BigDecimal(0.0 / totalMemory.toDouble() * 100.0).toInt().toString()
            }
        } else
            0L
        // Continuing the example with 4294967296 total bytes: 524288000 / 4294967296 * 100 = 12.2,
        // which becomes "12".
        return BigDecimal(usedMemory / totalMemory.toDouble() * 100.0).toInt().toString()
    }

    /** Parses [any] as a Long, falling back to [default] when it is blank or not a number. */
    private fun parseLongSafely(any: Any?, default: Long): Long {
        var result = default
        // Null input, and text that is blank after trimming spaces and control characters, keep
        // the default.
        if (any != null && "" != any.toString().trim { it <= ' ' }) {
            try {
                result = any.toString().toLong()
            } catch (e: Exception) {
                try {
                    result = any.toString().toLong()
                } catch (e1: Exception) {
                    try {
                        result = any.toString().toLong()
                    } catch (e2: Exception) {
                    }
                }
            }
        }
        return result
    }

    fun getMemoryUsagePercent(context: Context): String {
        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memoryInfo = ActivityManager.MemoryInfo()
        activityManager.getMemoryInfo(memoryInfo)
        val availableMemory = memoryInfo.availMem
        val totalMemory = memoryInfo.totalMem
        // This is a system-wide figure, not this process's share. For example, 4000 total and 1000
        // available give (3000 / 4000) * 100 = "75".
        return BigDecimal((totalMemory - availableMemory).toDouble() / totalMemory.toDouble() * 100).toInt().toString()
    }

    fun getCpuUsage(): Float {
        return try {
            // Android O and later use CPUUtilImplO, older versions use CPUUtilImpl. Catching
            // Throwable turns any failure, including a linkage error, into 0f.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CPUUtilImplO.getTotalCpuUsage()
            } else {
                CPUUtilImpl.getTotalCpuUsage()
            }
        } catch (th: Throwable) {
            0f
        }.toFloat()
    }

    fun getCpuLoad(): Float {
        return try {
            // The version split matches getCpuUsage, but this reads the process's load rather than
            // the whole device's.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                CPUUtilImplO.getProcessLoad()
            } else {
                CPUUtilImpl.getProcessCpuUsage()
            }
        } catch (th: Throwable) {
            0f
        }.toFloat()
    }

}
