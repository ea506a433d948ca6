/*
 * Function object that supplies a SeatInfoList and is exposed as the INSTANCE singleton built in
 * the companion's init. invoke calls invoke2 inside an AppMethodBeat bracket. invoke2 returns
 * PatchDispatcher's result when isSupported, and otherwise returns a new list.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult

import java.util.ArrayList

class OtherSeatInfoListProvider : () -> SeatInfoList {
    companion object {
        @JvmField
        val INSTANCE: OtherSeatInfoListProvider

        init {
            AppMethodBeat.i(52873);
            INSTANCE = OtherSeatInfoListProvider();
            AppMethodBeat.o(52873)
        }
    }

    override fun invoke(): SeatInfoList {
        AppMethodBeat.i(52871);
        val infoList = invoke2();
        AppMethodBeat.o(52871);
        return infoList;
    }

    fun invoke2(): SeatInfoList {
        val patchResult: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4569, 0)
        if (patchResult.isSupported) {
            return patchResult.result as SeatInfoList;
        }
        AppMethodBeat.i(52872);
        // A new empty ArrayList is wrapped on every call, so a caller that changes one result does
        // not affect later results.
        val infoList: SeatInfoList = SeatInfoList(ArrayList());
        AppMethodBeat.o(52872)
        return infoList;
    }
}
