/*
 * Gathers device facts from /proc files, resolves host names and renders throwables as text. The
 * /proc readers and the resolver catch their failures and fall back to an empty map, a default of
 * 1000 or an empty list.
 */
package com.velvatra.mercury.library.misc

import com.alibaba.fastjson.util.IOUtils
import com.bx.soraka.trace.core.AppMethodBeat
import java.io.File
import java.io.IOException
import java.io.PrintWriter
import java.io.RandomAccessFile
import java.io.StringWriter
import java.net.InetAddress
import java.util.Scanner
import kotlin.math.roundToInt

object Misc {
    fun getCpuInfo(): Map<String, String> {
        AppMethodBeat.i(30926)
        val result = HashMap<String, String>()
        var scanner: Scanner? = null

        try {
            scanner = Scanner(File("/proc/cpuinfo"))
            while (scanner.hasNextLine()) {
                val line = scanner.nextLine()
                // Only lines holding colon-space are kept, and only the text between the first and
                // second separator becomes the value. A repeated key, such as a per-core entry,
                // keeps the last value read.
                val pair = line.split(": ").toTypedArray()
                if (pair.size > 1) {
                    result[pair[0].trim()] = pair[1].trim()
                }
            }
        } catch (ignore: Exception) {

        } finally {
            IOUtils.close(scanner)
        }

        AppMethodBeat.o(30926)
        return result
    }

    fun stackTraceToString(throwable: Throwable): String {
        AppMethodBeat.i(30922)

        val sw = StringWriter()
        (throwable as java.lang.Throwable).printStackTrace(PrintWriter(sw))
        val result = sw.toString()

        AppMethodBeat.o(30922)
        return result
    }

    /**
     * MB
     */
    fun getTotalMemoryMb(): Int {
        AppMethodBeat.i(30929)

        var randomAccessFile: RandomAccessFile? = null
        // Returned as is when the file cannot be opened or read.
        var result = 1000
        try {
            randomAccessFile = RandomAccessFile("/proc/meminfo", "r")
            // Only the first line is read. For example, "MemTotal:  3902344 kB" keeps the text
            // before " kB", and the last space-separated token is "3902344".
            val value = randomAccessFile.readLine().split(" kB")[0].split(" ")
            result = Integer.parseInt(value[value.size - 1])
            // Converts kB to MB by rounding to the nearest whole number: 3902344 / 1024 is about
            // 3810.88, which gives 3811.
            result = (result.toFloat() / 1024).roundToInt()
        } catch (ignored: IOException) {
            ignored.printStackTrace()
        } finally {
            IOUtils.close(randomAccessFile)
        }
        AppMethodBeat.o(30929)
        return result
    }

    fun resolveHost(host: String): ArrayList<String> {
        AppMethodBeat.i(30931)

        var list = ArrayList<String>()
        try {
            // The lookup throws before any address is added, so a failed lookup returns an empty
            // list.
            InetAddress.getAllByName(host)?.also { addresses ->
                addresses.forEach {
                    list.add(it.hostAddress)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        AppMethodBeat.o(30931)
        return list
    }
}
