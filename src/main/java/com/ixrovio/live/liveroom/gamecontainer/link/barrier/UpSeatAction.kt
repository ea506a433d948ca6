/*
 * Calls the owner component's upSeat with an empty string and its successCallback.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.barrier

class UpSeatAction(private val owner: OnReceiveEventAction) : Function0<Unit> by {
    owner.component.upSeat("", owner.component.successCallback)
}
