/*
 * Reports download and upload rates as whole bytes per second in string form, computed from the
 * cumulative counters that NetworkUtils returns. Each getter keeps its own previous byte count and
 * timestamp in the object's fields. A reading therefore covers the time since the last call of the
 * same getter, and the first call compares against fields that start at zero.
 */
package com.ixrovio.live.liveroom.common.tools

import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.util.NetworkUtils
import com.velvatra.avenger.base.PatchDispatcher

object NetworkInfoHelp {
    private var rxBytes: Long = 0
    private var txBytes: Long = 0
    private var rxTime: Long = 0
    private var txTime: Long = 0

    /**
     * 获取下载速度
     * @return 下载速度
     */
    fun getDownloadSpeed(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3530, 0)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(34154)
        val nowRxBytes = NetworkUtils.getTotalRxBytes()
        val currentTimeMillis = System.currentTimeMillis()
        // Integer division truncates. 500,000 more bytes over 2,000 ms gives 500000 * 1000 / 2000
        // = 250000, and two calls in the same millisecond give 0 rather than dividing by zero.
        val downSpeed = if (currentTimeMillis - rxTime == 0L) 0L else (nowRxBytes - rxBytes) * 1000 / (currentTimeMillis - rxTime)
        rxTime = currentTimeMillis
        rxBytes = nowRxBytes
        val downSpeedText = "$downSpeed"
        val speedText = downSpeedText
        AppMethodBeat.o(34154)
        return speedText
    }

    /**
     * 获取上传速度
     * @return 上传速度
     */
    fun getUploadSpeed(): String {
        val patchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 3530, 1)
        if (patchResult.isSupported) {
            return patchResult.result as String
        }
        AppMethodBeat.i(34157)
        val nowTxBytes = NetworkUtils.getTotalTxBytes()
        val currentTimeMillis = System.currentTimeMillis()
        val upSpeed = if (currentTimeMillis - txTime == 0L) 0L else (nowTxBytes - txBytes) * 1000 / (currentTimeMillis - txTime)
        txTime = currentTimeMillis
        txBytes = nowTxBytes
        val upSpeedText = "$upSpeed"
        val speedText = upSpeedText
        AppMethodBeat.o(34157)
        return speedText
    }


}
