/*
 * Builds the basic monitor map for an Rx stream. On each tick, the callback first updates the
 * shared LiveMonitor, then its extra, base and live params are merged.
 */
package com.ixrovio.live.liveroom.common.monitor

import io.reactivex.functions.Function

/**
 * @Desc 获取基础 Params 的 Function
 */
class BasicParamsFunction(private val callback: (LiveMonitor) -> Unit) : Function<Long, Map<String, Any?>> {
    override fun apply(t: Long): Map<String, Any?> = buildBasicParams(t)

    private fun buildBasicParams(l: Long): Map<String, Any?> {

        callback.invoke(LiveMonitor.instance)
        // On a duplicate key the later map wins, so liveParams overrides baseParams, which
        // overrides extraParams. The Long tick value is not used.
        return (LiveMonitor.instance.extraParams ?: emptyMap()) + LiveMonitor.instance.baseParams +
                LiveMonitor.instance.liveParams
    }
}
