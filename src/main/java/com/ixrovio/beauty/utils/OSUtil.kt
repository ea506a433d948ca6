/*
 * Tells whether the app process and the device are 64-bit, choosing the check by API level. From
 * Marshmallow the process check uses Process.is64Bit, and before Lollipop it assumes 32-bit. In
 * between it looks at the resolved path of the art library, then falls back to os.arch. The device
 * check uses the supported 64-bit ABI list, or /proc/cpuinfo before Lollipop.
 */
package com.ixrovio.beauty.utils

import android.content.Context
import android.os.Build
import android.os.Process
import java.io.BufferedReader
import java.io.FileReader
import java.io.IOException

object OSUtil {
    /**
     * 判断当前应用进程是32位还是64位
     *
     * @param context
     * @return boolean
     */
    fun is64BitProcess(context: Context): Boolean {
        return when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M -> {
                Process.is64Bit()
            }
            Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP -> {
                false
            }
            else -> {
                hasArt64Library(context) || isOsArch64()
            }
        }
    }

    /**
     * Calls the hidden ClassLoader.findLibrary("art") by reflection on the context's loader. A
     * resolved path containing lib64 gives true, while a null path or any exception gives false.
     */
    private fun hasArt64Library(context: Context): Boolean {
        try {
            val clazz: Class<*> = ClassLoader::class.java
            val classLoader = context.classLoader
            val method = clazz.getDeclaredMethod("findLibrary", String::class.java)
            method.isAccessible = true
            return (method.invoke(classLoader, "art") as String?)?.contains("lib64") == true
        } catch (e: Exception) {
            // ignore
        }
        return false
    }

    private fun isOsArch64(): Boolean {
        val osArch = System.getProperty("os.arch")
        return osArch != null && osArch.contains("64")
    }

    /**
     * 判断设备（操作系统）是否为64位
     *
     * @return boolean
     */
    fun is64BitDevice(): Boolean {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return Build.SUPPORTED_64_BIT_ABIS.isEmpty().not()
        } else {
            // Only the first line of /proc/cpuinfo is checked for aarch64, and an IOException
            // falls through to false.
            try {
                val reader = BufferedReader(FileReader("/proc/cpuinfo"))
                val line = reader.readLine()
                val has64BitDevice = line.contains("aarch64")
                reader.close()
                return has64BitDevice
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return false
    }
}
