/*
 * Acts as a Setter that discards the incoming NonContractMyInfo and yields a default one, so the
 * result is never null.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

object DefaultMyInfoSetter : Setter<NonContractMyInfo> {
    override fun update(o: NonContractMyInfo?): NonContractMyInfo {
        AppMethodBeat.i(57749);
        val info: NonContractMyInfo = defaultInfo(o as NonContractMyInfo?);
        AppMethodBeat.o(57749);
        return info;
    }

    fun defaultInfo(info: NonContractMyInfo?): NonContractMyInfo {
        // Unless the dispatcher reports the call as supported and supplies its own object, each
        // call builds a new NonContractMyInfo, so callers do not share one instance.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 5827, 0);
        if (result.isSupported) {
            return result.result as NonContractMyInfo;
        }
        AppMethodBeat.i(57750);
        val api = NonContractMyInfo();
        AppMethodBeat.o(57750);
        return api;
    }
}
