/*
 * Computes CPU usage percentages from Linux /proc counters: overall usage from the first line of
 * /proc/stat and this process's usage from /proc/<pid>/stat. Both methods store the previous
 * reading in the object's shared fields and report the change since the last call.
 * getProcessCpuUsage divides by totalDelta, which only getTotalCpuUsage sets, so the total method
 * must be called before the process method can return anything but 0. Both return 0 on the first
 * sample and on any exception.
 */
package com.jalnelio.cpu

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import java.math.BigDecimal

// 获取cpu情况
object CPUUtilImpl {

    /**
     * Time of the last process sample, used to drop baselines older than a minute.
     */
    private var lastTime = 0L
    private var prevProcessTime = 0.0
    private var prevTotalTime = 0.0
    private var prevIdleTime = 0.0

    /**
     * Total ticks between the last two total samples; getProcessCpuUsage uses it as its
     * denominator.
     */
    private var totalDelta = 0.0
    private var firstSample = true

    /**
     * 单个进程的 CPU 占用
     */
    fun getProcessCpuUsage(): Float {
        return try {
            val pid = android.os.Process.myPid()
            val statFile = File("/proc/$pid/stat")
            if (!statFile.exists() || !statFile.canRead()) return 0f

            val br = BufferedReader(InputStreamReader(FileInputStream(statFile)), 1024)
            val line = br.readLine()
            br.close()

            // The line is split on single spaces, and indexes 13 to 16 hold utime, stime, cutime
            // and cstime, which are the process's own and its waited-for children's ticks.
            val cpuInfoArray = line.split(" ")
            val utime = cpuInfoArray[13].toDouble()
            val stime = cpuInfoArray[14].toDouble()
            val cutime = cpuInfoArray[15].toDouble()
            val cstime = cpuInfoArray[16].toDouble()
            val cpuTime = utime + stime + cutime + cstime

            // A stale (over 60 s) or missing total delta means there is no usable interval, so
            // only the baseline is saved and 0 is returned.
            if (System.currentTimeMillis() - lastTime > 60 * 1000 || 0.0 == totalDelta) {
                lastTime = System.currentTimeMillis()
                prevProcessTime = cpuTime
                return 0f
            }
            lastTime = System.currentTimeMillis()
            // Example: process ticks rose by 5 while totalDelta is 200, so 500 / 200 gives 2.5
            // percent.
            val ret = (100 * (cpuTime - prevProcessTime)).divideScaled(totalDelta, 2)
            prevProcessTime = cpuTime
            ret.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    /**
     * CPU总占用
     */
    fun getTotalCpuUsage(): Float {
        return try {
            val cpuStatFile = File("/proc/stat")
            if (!cpuStatFile.exists() || !cpuStatFile.canRead()) return 0f

            val br = BufferedReader(InputStreamReader(FileInputStream(cpuStatFile)), 1024)
            val line = br.readLine()
            br.close()

            // The first line starts "cpu" followed by two spaces, so a single-space split leaves
            // an empty field at index 1 and user lands at index 2.
            val cpuInfoArray = line.split(" ")
            val user = cpuInfoArray[2].toDouble()
            val nice = cpuInfoArray[3].toDouble()
            val system = cpuInfoArray[4].toDouble()
            val idle = cpuInfoArray[5].toDouble()
            val iowait = cpuInfoArray[6].toDouble()
            val irq = cpuInfoArray[7].toDouble()
            val softirq = cpuInfoArray[8].toDouble()
            // Idle is left out, so cpuTime counts busy ticks only.
            val cpuTime = user + nice + system + iowait + irq + softirq

            if (firstSample) {
                firstSample = false
                prevTotalTime = cpuTime
                prevIdleTime = idle
                return 0F
            }

            var ret = 0.0

            // total and usage together give the change in busy plus idle ticks since the last
            // sample.
            val total = prevTotalTime + prevIdleTime
            val usage = cpuTime + idle - total
            if (0.0 != usage) {
                // Busy delta over total delta, clamped to 0..100. Example: 30 busy of 100
                // ticks gives 30.
                ret = ((cpuTime - prevTotalTime) * 100).divideScaled(usage, 2)
                if (ret < 0) {
                    ret = 0.0
                } else if (ret > 100) {
                    ret = 100.0
                }
            }

            // Stored even when zero, which makes the next process call reset instead of dividing.
            totalDelta = usage
            prevTotalTime = cpuTime
            prevIdleTime = idle

            ret.toFloat()
        } catch (e: Exception) {
            e.printStackTrace()
            0f
        }
    }

    /**
     * Divides through BigDecimal built from the decimal strings and truncates to scale digits, so
     * 1.0 / 3.0 at scale 2 gives 0.33. Division by zero throws inside the try and yields 0.0.
     */
    private fun Double.divideScaled(other: Double, scale: Int): Double {
        val v1 = BigDecimal(this.toString())
        val v2 = BigDecimal(other.toString())

        return try {
            v1.divide(v2, scale, BigDecimal.ROUND_DOWN).toDouble()
        } catch (e: Exception) {
            e.printStackTrace()
            0.0
        }
    }
}
