/*
 * Runs traceroute through a native library loaded when this object first initializes, and reports
 * to one shared callback that a null value silences. traceRoute hands type and hostname to native
 * execute and maps its return code to onSuccess for zero or onFailed otherwise, while appendResult
 * forwards text to onText.
 */
package com.velvatra.netdiagnose

import kotlin.jvm.JvmStatic

object ICMPTraceRoute {

    init {
        try {
            // Load failures are only printed, so later native calls throw and surface as onFailed
            // with code -1.
            System.loadLibrary("bxtraceroute")
        } catch (e: Exception) {
            e.printStackTrace()
        } catch (e: Error) {
            e.printStackTrace()
        }
    }

    private var callback: TraceRouteCallback? = null

    @JvmStatic
    fun setCallback(callback: TraceRouteCallback?) {
        this.callback = callback

    }

    @JvmStatic
    fun cancelTrace() {
        // Not synchronized, so it can run while traceRoute holds the lock; its return code is
        // ignored.
        try {
            cancel()
        } catch (e: Exception) {
            callback?.onFailed(-1, e.toString())
        } catch (e: Error) {
            callback?.onFailed(-1, e.toString())
        }
    }

    /**
     * Synchronized, so concurrent traces run one after another on the shared callback.
     */
    @JvmStatic
    @Synchronized
    fun traceRoute(hostname: String, type: String) {
        try {
            val failedCode = this.execute(arrayOf(type, hostname))
            if (failedCode == 0) {
                callback?.onSuccess("success")
            } else {
                callback?.onFailed(failedCode, "failed_code=$failedCode")
            }
        } catch (e: Exception) {
            callback?.onFailed(-1, e.toString())
        } catch (e: Error) {
            callback?.onFailed(-1, e.toString())
        }
    }

    fun appendResult(content: String) {
        callback?.onText(content)
    }

    /**
     * 执行 traceroute 命令.
     *
     * @param     cmdargs 命令参数
     *
     * @return    返回，错误码
     */
    external fun execute(cmdargs: Array<String?>): Int

    /**
     * 取消 traceroute 命令.
     *
     * @return    返回，错误码
     */
    external fun cancel(): Int
}
