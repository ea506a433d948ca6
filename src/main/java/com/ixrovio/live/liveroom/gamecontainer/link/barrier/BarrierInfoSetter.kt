/*
 * A Setter whose update ignores the old value and always returns the barrier info given at
 * construction, null included.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.ixrovio.live.liveroom.common.data.bean.BarrierInfoVO
import com.velvatra.pattern.Setter

public class BarrierInfoSetter<T>(private val barrierInfo: BarrierInfoVO?) : Setter<BarrierInfoVO?> {
    override fun update(oldValue: BarrierInfoVO?): BarrierInfoVO? = barrierInfo
}
