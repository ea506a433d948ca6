/*
 * Acts as a Setter that ignores the value it is given and always hands back the NonContractMyInfo
 * captured at construction, which may be null.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.pattern.Setter

/**
 * 捕获NonContractMyInfo实例的Setter
 *
 */
class CapturedMyInfoSetter(private val capturedInfo: NonContractMyInfo?) : Setter<NonContractMyInfo?> {
    override fun update(o: NonContractMyInfo?): NonContractMyInfo? {
        AppMethodBeat.i(57784);
        val capturedInfo: NonContractMyInfo? = getCapturedInfo(o as NonContractMyInfo?);
        AppMethodBeat.o(57784);
        return capturedInfo;
    }

    /**
     * The argument is not read; a null captured value is returned as null.
     */
    fun getCapturedInfo(info: NonContractMyInfo?): NonContractMyInfo? {
        return capturedInfo;
    }
}
