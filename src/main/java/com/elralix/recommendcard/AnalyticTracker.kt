/*
 * Sends one of three element events for a single page to AliyunAnalyticUtils. Each method fixes
 * its own element id and forwards the caller's property map unchanged.
 */
package com.elralix.recommendcard

import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat

object AnalyticTracker {

    init {
        AppMethodBeat.i(35472)
        AppMethodBeat.o(35472)
    }

    fun trackSecondaryElement(data: Map<String, String?>) {
        AppMethodBeat.i(35468)
        // All three methods share this page id and differ only in element id, so adding an element
        // means adding a method with its own id.
        AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-8B56C37A", data)
        AppMethodBeat.o(35468)
    }

    fun trackTertiaryElement(data: Map<String, String?>) {
        AppMethodBeat.i(35470)
        AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-5EHF6C9E", data)
        AppMethodBeat.o(35470)
    }

    fun trackPrimaryElement(data: Map<String, String?>) {
        AppMethodBeat.i(35471)
        AliyunAnalyticUtils.trackEventWithProps("PageId-DE3G53BH", "ElementId-EE9DDDG7", data)
        AppMethodBeat.o(35471)
    }

}
