/*
 * Setter that discards the previous value and yields the BarrierInfoVO given at construction.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.velvatra.pattern.Setter

class ReplaceInfoSetter<T>(private val info: BarrierInfoVO) : Setter<BarrierInfoVO> {
    /**
     * Never returns null, even when last is null.
     */
    override fun update(last: BarrierInfoVO?): BarrierInfoVO? {
        return replaceInfo(last)
    }

    fun replaceInfo(last: BarrierInfoVO?): BarrierInfoVO {
        return info
    }
}
