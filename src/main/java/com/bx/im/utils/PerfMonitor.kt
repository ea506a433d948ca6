/*
 * Thin wrappers that send custom performance markers to the imported tracker: a START, STEP or END
 * subtype under the given event or page name, tagged LoadStart, LoadEnd or DrawEnd, with the
 * caller's object passed through and the last flag always false.
 */
package com.bx.im.utils

import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka

object PerfMonitor {

    fun reportDrawEnd(any: Any, eventName: String) {
        Soraka.track(any, MonitorType.CUSTOM, eventName, MonitorSubType.END, "DrawEnd", false)
    }

    /**
     * Sent as STEP, unlike reportPageLoadEnd, so for events the END marker comes from
     * reportDrawEnd.
     */
    fun reportLoadEnd(any: Any, eventName: String) {
        Soraka.track(any, MonitorType.CUSTOM, eventName, MonitorSubType.STEP, "LoadEnd", false)
    }

    fun reportLoadStart(any: Any, eventName: String) {
        Soraka.track(any, MonitorType.CUSTOM, eventName, MonitorSubType.START, "LoadStart", false)
    }

    fun reportPageLoadEnd(any: Any, pageName: String) {
        Soraka.track(any, MonitorType.CUSTOM, pageName, MonitorSubType.END, "LoadEnd", false)
    }

    fun reportPageLoadStart(any: Any, pageName: String) {
        Soraka.track(any, MonitorType.CUSTOM, pageName, MonitorSubType.START, "LoadStart", false)
    }
}
