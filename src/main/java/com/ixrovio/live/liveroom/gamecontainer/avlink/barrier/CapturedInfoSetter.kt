/*
 * Replaces whatever value a Setter update receives with the BarrierPKMyInfo given at construction.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.velvatra.pattern.Setter

/**
 * 返回捕获的自身信息的 Setter
 */
class CapturedInfoSetter<T>(private val capturedInfo: BarrierPKMyInfo) : Setter<T> {
    override fun update(origin: T): T {
        // The origin is cast but then ignored; each call returns the same captured instance.
        return getCapturedInfo(origin as BarrierPKMyInfo?) as T
    }

    private fun getCapturedInfo(origin: BarrierPKMyInfo?): BarrierPKMyInfo {
        return capturedInfo
    }

}
