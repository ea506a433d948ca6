/*
 * Records millisecond timestamps of WebView load stages in shared mutable fields, then writes them
 * into the page as window.webviewPerformance. Calls are expected in order. markInitStart opens a
 * cycle by clearing every field, and each other mark method keeps only its first timestamp, since
 * zero means unset. doLoadEnd closes the cycle by injecting the script and resetting once it has
 * run. All pages share these same fields.
 */
package com.velvatra.android.h5container.manager

import android.webkit.ValueCallback
import android.webkit.WebView
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.h5container.common.BridgeUtil

/**
 * 前端H5初始化时间注入
 */
object H5InjectInitTimeManager {

    //加载资源开始时间
    var initStartTime = 0L
    //注入启动函数完成时间
    var initEndTime = 0L
    //JS监听函数注入时间
    var bridgeEndTime = 0L
    //加载UA时间点
    var uaEndTime = 0L
    //页面加载完成时间
    var loadEndTime = 0L
    //总加载时间
    var loadTime = 0L

    /**
     * 构建JS脚本
     */
    fun buildPerformanceScript(): String {
        AppMethodBeat.i(5000)
        // Values are spliced in as plain numbers, so any stage not yet marked appears as 0.
        val sdStories =
                """
            window.webviewPerformance = {
              timing:{
                initStart:$initStartTime,
                initEnd:$initEndTime,
                bridgeEnd:$bridgeEndTime,
                uaEnd:$uaEndTime,
                loadEnd:$loadEndTime,
              },
              loadTime:$loadTime,
            }
        """.trimIndent()
        AppMethodBeat.o(5000)
        return sdStories
    }

    /**
     * 加载资源开始
     */
    fun markInitStart() {
        AppMethodBeat.i(5027)
        // Resetting first zeroes initStartTime, so the guard below always passes and every call
        // restarts timing from now.
        resetAllTimes()
        if (initStartTime < 1) {
            initStartTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(5027)
    }

    /**
     * 注入启动函数完成
     */
    fun markInitEnd() {
        AppMethodBeat.i(5029)
        if (initEndTime < 1) {
            initEndTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(5029)
    }

    /**
     * JS监听函数注入时间
     */
    fun markBridgeEnd() {
        AppMethodBeat.i(5031)
        if (bridgeEndTime < 1) {
            bridgeEndTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(5031)
    }

    /**
     * 加载UA时间点
     */
    fun markUaEnd() {
        AppMethodBeat.i(5033)
        if (uaEndTime < 1) {
            uaEndTime = System.currentTimeMillis()
        }
        AppMethodBeat.o(5033)
    }

    /**
     * 页面加载完成时间
     */
    fun doLoadEnd(webView: WebView?) {
        AppMethodBeat.i(5034)
        if (webView != null) {
            if (loadEndTime < 1) {
                // Without both start marks no load time can be computed, so nothing is recorded or
                // injected. Example: initStart 1000 and loadEnd 1450 give a loadTime of 450.
                if (initStartTime < 1 || initEndTime < 1) {
                    AppMethodBeat.o(5034)
                    return
                }
                loadEndTime = System.currentTimeMillis()
                loadTime = loadEndTime - initStartTime
                BridgeUtil.evaluateJs(webView, buildPerformanceScript(), ValueCallback {
                    // Fields are cleared only when evaluation reports back. Until then loadEndTime
                    // stays set, and later doLoadEnd calls skip injection.
                    resetAllTimes()
                })
            }
        }
        AppMethodBeat.o(5034)
    }

    /**
     * 开始重置
     */
    fun resetAllTimes() {
        initStartTime = 0
        initEndTime = 0
        bridgeEndTime = 0
        uaEndTime = 0
        loadEndTime = 0
        loadTime = 0
    }
}
