/*
 * Result subscriber for a take-off-mic request. On success it resets the cached NonContractMyInfo
 * to an empty one, puts a fresh SeatInfo for uid in place of the user's seat, and clears the
 * accompany-seat preference. The result value never selects a branch, so a false or null result
 * resets the same state.
 */
package com.ixrovio.live.liveroom.common.floatwindow

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfo
import com.ixrovio.live.liveroom.common.entity.SeatInfoList
import com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract.PlayWithConvertUtils
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

/**
 * uid identifies the seat that is replaced with a new SeatInfo.
 */
internal class DownMicResultSubscriber(private val uid: String) : XxqResultSubscriber<Boolean>() {

    override fun onSuccesses(result: Boolean?) {
        AppMethodBeat.i(30898)
        clearMicState(result)
        AppMethodBeat.o(30898)
    }

    fun clearMicState(result: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf(result), this, false, 3417, 0).isSupported) {
            return
        }
        AppMethodBeat.i(30896)
        // update runs ResetMyInfoSetter on the observed NonContractMyInfo, so observers receive a
        // new default instance rather than a changed copy of the old one.
        Provider.instance.observe(NonContractMyInfo::class.java).update(ResetMyInfoSetter)
        PlayWithConvertUtils.let {
            // The list passed to replaceSeat is null when no SeatInfoList has been provided.
            SeatInfo(uid).let { seatInfo ->
                it.replaceSeat(seatInfo, Provider.instance.acquire(SeatInfoList::class.java)?.list)
            }
        }

        // The accompany seat flag is cleared even when no SeatInfoList is available.
        LivePreference.getInstance().setOnAccompanySeat(false)
        AppMethodBeat.o(30896)
    }
}

/**
 * Replaces the current info with an empty one.
 */
private object ResetMyInfoSetter : Setter<NonContractMyInfo> {

    init {
        AppMethodBeat.i(30884)
        AppMethodBeat.o(30884)
    }

    /**
     * The incoming info is ignored; unless the dispatcher supplies a result, a new default
     * NonContractMyInfo is returned.
     */
    override fun update(info: NonContractMyInfo?): NonContractMyInfo {
        AppMethodBeat.i(30882)
        val patchResult = PatchDispatcher.dispatch(arrayOf(info), this, false, 3416, 0)
        val nonContractMyInfo = if (patchResult.isSupported) {
            patchResult.result as NonContractMyInfo
        } else {
            AppMethodBeat.i(30883)
            val emptyInfo = NonContractMyInfo()
            AppMethodBeat.o(30883)
            emptyInfo
        }
        AppMethodBeat.o(30882)
        return nonContractMyInfo
    }
}
