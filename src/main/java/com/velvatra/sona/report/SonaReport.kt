/*
 * Forwards attribute and event reports to the current ReporterDelegate instance and does nothing
 * when none is set; release quits the report looper once due messages are handled, then clears the
 * instance.
 */
package com.velvatra.sona.report

/**
 *  @description： 打点管理类的接口
 */
object SonaReport {
    fun reportAttribute(key: String, value: String) {
        ReporterDelegate.getInstance()?.reportAttribute(key, value)
    }

    fun reportEvent(event: SonaReportEvent) {
        ReporterDelegate.getInstance()?.reportEvent(event)
    }

    /**
     * 释放reporter相关资源
     */
    fun release() {
        shutdown()
        ReporterDelegate.clear()
    }

    fun shutdown() {
        ReporterDelegate.getInstance()?.handler?.looper?.quitSafely()
        ReporterDelegate.setInstance(null)
    }
}
