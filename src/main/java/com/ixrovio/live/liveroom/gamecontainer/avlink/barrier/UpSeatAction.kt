/*
 * Action that makes the owner's component take a seat, passing its successCallback.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier

internal class UpSeatAction(private val owner: OnReceiveEventAction) : () -> Unit {
    override fun invoke() {
        owner.component.upSeat("", owner.component.successCallback)
    }
}
