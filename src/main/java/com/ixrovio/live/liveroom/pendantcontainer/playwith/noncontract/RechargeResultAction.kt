/*
 * Runs after a recharge ends: for result code 1 it occupies the user's seat and then, from
 * occupySeat's callback, puts the user up on it.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.noncontract

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

class RechargeResultAction(private val component: XYZNonContractSeatOperationComponent, private val rechargeCode: Int, private val mySeatId: String) : () -> Unit {
    override fun invoke() {
        AppMethodBeat.i(57779)
        runRecharge()
        AppMethodBeat.o(57779)
    }

    fun runRecharge() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5843, 0).isSupported) {
            return
        }
        AppMethodBeat.i(57780)
        // Other codes, such as 0, make no seat call; upSeat runs only inside the callback, so it
        // waits for occupySeat to call back.
        if (rechargeCode == 1) {
            component.occupySeat(mySeatId) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 5842, 0).isSupported) {
                    return@occupySeat
                }
                AppMethodBeat.i(57778)
                component.upSeat(mySeatId)
                AppMethodBeat.o(57778)
            }
        }
        AppMethodBeat.o(57780)
    }
}
