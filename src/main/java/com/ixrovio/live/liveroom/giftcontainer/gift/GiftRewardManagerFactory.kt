/*
 * Used as a no-argument function, this singleton builds a new GiftRewardManager on every call,
 * with invoke adding trace markers around the creation. If the patch dispatcher reports creation
 * as supported, its result is cast and returned, and no manager is built here.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.liveroom.giftcontainer.gift.helper.GiftRewardManager
import com.velvatra.avenger.base.PatchDispatcher

internal object GiftRewardManagerFactory : () -> GiftRewardManager {
    override fun invoke(): GiftRewardManager {
        AppMethodBeat.i(55002)
        val manager = createGiftRewardManager()
        AppMethodBeat.o(55002)
        return manager
    }

    private fun createGiftRewardManager(): GiftRewardManager {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5132, 0)
        if (result.isSupported) {
            return result.result as GiftRewardManager
        }
        AppMethodBeat.i(55003)
        val manager = GiftRewardManager()
        AppMethodBeat.o(55003)
        return manager
    }
}
