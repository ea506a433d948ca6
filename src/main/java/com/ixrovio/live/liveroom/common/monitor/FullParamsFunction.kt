/*
 * Builds the full monitor map for an Rx stream. On each tick, the callback first updates the
 * shared LiveMonitor, then room, network and device params are merged, plus live and player params
 * when the type is not LIVE.
 */
package com.ixrovio.live.liveroom.common.monitor

import io.reactivex.functions.Function

/**
 * @Desc 获取所有监控数据的 Params ([Map]<[String], [Any]>)
 */
class FullParamsFunction(private val callback: (LiveMonitor) -> Unit) : Function<Long, Map<String, Any?>> {
    override fun apply(t: Long): Map<String, Any?> = buildFullParams(t)

    private fun buildFullParams(l: Long): Map<String, Any?> {
        callback.invoke(LiveMonitor.instance)
        // For LIVE, live and player params are left out. For any other type they are appended
        // last, so their keys override the room, network and device entries.
        return if (LiveMonitor.instance.type == LiveMonitor.Type.LIVE)
            (LiveMonitor.instance.roomParams ?: emptyMap()) + LiveMonitor.instance.networkParams +
                    LiveMonitor.instance.deviceParams
        else
            (LiveMonitor.instance.roomParams ?: emptyMap()) + LiveMonitor.instance.networkParams + LiveMonitor.instance.deviceParams +
                    LiveMonitor.instance.liveParams + LiveMonitor.instance.playerParams
    }
}
