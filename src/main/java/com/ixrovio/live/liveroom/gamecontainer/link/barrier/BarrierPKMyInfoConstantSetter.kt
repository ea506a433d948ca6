/*
 * Setter that ignores the BarrierPKMyInfo it receives and hands back the info given to its
 * constructor, so every update returns that same instance.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.BarrierPKMyInfo
import com.velvatra.pattern.Setter

class BarrierPKMyInfoConstantSetter<T: BarrierPKMyInfo?>(val info: BarrierPKMyInfo): Setter<BarrierPKMyInfo> {

    override fun update(data: BarrierPKMyInfo?): BarrierPKMyInfo {
        AppMethodBeat.i(52882);
        val resolve = resolve(data);
        AppMethodBeat.o(52882);
        return resolve;
    }

    fun resolve(data: BarrierPKMyInfo?): BarrierPKMyInfo {
        return info;
    }
}
