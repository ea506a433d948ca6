/*
 * Finds the name of the current process, trying the cheaper sources first. On API 28 and later it
 * asks Application.getProcessName; below that it calls ActivityThread.currentProcessName by
 * reflection. An empty result or any thrown error falls through to ActivityManager, which is
 * scanned for the entry whose pid matches this process.
 */
package com.bx.soraka.util

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Process
import android.text.TextUtils
import java.lang.reflect.Method

object ProcessUtil {
    @JvmStatic
    fun getProcessName(context: Application): String {
        var processName: String? = null

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                processName = Application.getProcessName()
                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            } else {
                // Using the same technique as Application.getProcessName() for older devices
                // Using reflection since ActivityThread is an internal API
                val clazz = Class.forName(
                    "android.app.ActivityThread",
                    false,
                    Application::class.java.classLoader
                )
                val method: Method = clazz.getDeclaredMethod("currentProcessName")

                method.isAccessible = true
                // Invoked with a null receiver, as a static method; a non-String result leaves
                // processName null.
                val o = method.invoke(null)
                if (o is String) {
                    processName = o
                }

                if (!TextUtils.isEmpty(processName)) {
                    return processName!!
                }
            }
        } catch (e: Throwable) {
        }

        val manager: ActivityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager

        // ActivityThread失败的话，就用粗暴的保底方案了
        while (true) {
            val processInfo = manager.runningAppProcesses
            if (processInfo != null) {
                for (index in processInfo.indices) {
                    val process = processInfo[index]
                    if (process.pid == Process.myPid()) {
                        processName = process.processName
                        break
                    }
                }
            }
            if (!TextUtils.isEmpty(processName)) {
                return processName!!
            }
            try {
                Thread.sleep(100)
            } catch (e: InterruptedException) {
                // An interrupt is only logged, and the loop keeps polling.
                e.printStackTrace()
            }
        }
    }

}
