/*
 * Setter that replaces the stored NonContractMyInfo with a freshly built default instance. None of
 * the previous instance's fields are carried over.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.common.entity.NonContractMyInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.pattern.Setter

object ResetInfoOnDestroy : Setter<NonContractMyInfo> {
    override fun update(value: NonContractMyInfo?): NonContractMyInfo? {
        AppMethodBeat.i(57960)
        // The previous value must be non-null or the cast throws, even though resetInfo never
        // reads it.
        val last: NonContractMyInfo = value as NonContractMyInfo
        val info: NonContractMyInfo? = resetInfo(last)
        AppMethodBeat.o(57960)
        return info
    }

    private fun resetInfo(last: NonContractMyInfo): NonContractMyInfo? {
        var patchRedirect = PatchDispatcher.dispatch(
            arrayOf<Any?>(last),
            this,
            false,
            5896,
            0
        )
        // When the dispatcher handles the call, its result becomes the new value in place of a
        // fresh instance. That result may be null.
        if (patchRedirect!!.isSupported) {
            return patchRedirect.result as NonContractMyInfo?
        }
        AppMethodBeat.i(57961)
        val info: NonContractMyInfo = NonContractMyInfo()
        AppMethodBeat.o(57961)
        return info
    }
}
