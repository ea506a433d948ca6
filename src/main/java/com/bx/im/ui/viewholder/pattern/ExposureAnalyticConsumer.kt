/*
 * A singleton RxJava Consumer that turns each received string into an exposure event on
 * page_MessageChat; accept forwards to trackExposure, which sends the event with an empty property
 * map.
 */
package com.bx.im.ui.viewholder.pattern

import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat
import io.reactivex.functions.Consumer

object ExposureAnalyticConsumer : Consumer<String> {
    init {
        AppMethodBeat.i(50043)
        AppMethodBeat.o(50043)
    }

    override fun accept(it: String) {
        AppMethodBeat.i(50041)
        trackExposure(it)
        AppMethodBeat.o(50041)
    }

    fun trackExposure(buriedCode: String) {
        AppMethodBeat.i(50042)
        AliyunAnalyticUtils.trackEventWithProps("page_MessageChat", "ElementId-9A7CG78A", HashMap())
        AppMethodBeat.o(50042)
    }
}
