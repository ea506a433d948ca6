/*
 * Setter applied after leaving a seat, which swaps the stored NonContractMyInfo for a new default
 * instance. DownSeatSubscriber passes it to the component's update.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

object ResetInfoOnDownSeat : Setter<NonContractMyInfo> {
    override fun update(value: NonContractMyInfo?): NonContractMyInfo? {
        AppMethodBeat.i(57965)
        // Requires a non-null previous value, since a null makes the cast throw before any reset
        // happens.
        val last: NonContractMyInfo = value as NonContractMyInfo
        val info: NonContractMyInfo? = resetInfo(last)
        AppMethodBeat.o(57965)
        return info
    }

    private fun resetInfo(last: NonContractMyInfo): NonContractMyInfo? {
        var patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(last),
            this,
            false,
            5898,
            0
        )
        // A supported dispatch returns the dispatcher's result, which may be null, and skips
        // building the new info.
        if (patchRedirect!!.isSupported) {
            return patchRedirect.result as NonContractMyInfo?
        }
        AppMethodBeat.i(57966)
        val info: NonContractMyInfo = NonContractMyInfo()
        AppMethodBeat.o(57966)
        return info
    }
}
