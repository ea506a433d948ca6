package com.ixrovio.baselive.livebus

// Events carried over the live bus; each one holds a small payload.
sealed class LiveEvent {

    /**
     * A single shared instance with no payload, so every post of this event is the same object.
     */
    object NewGobangStartEvent : LiveEvent()
    data class VoiceLinkSuccessEvent(val action: Int) : LiveEvent()
    data class VoiceLinkEndEvent(val action: Int) : LiveEvent()
    data class DownSeatEvent(val action: Int) : LiveEvent()
    data class RTPUserRequestSuccess(val action: Int) : LiveEvent()

    /**
     * resultCode is a var, so a change made by one holder is seen by every holder of the same
     * instance.
     */
    data class RechargeStateEvent(var resultCode: Int = 3) : LiveEvent()
    data class RechargeUpdateDiamond(val diamond: Long) : LiveEvent()

    data class StrawberryPanelEvent(val action: Int) : LiveEvent()

    /**
     * Every field has a default, so an empty event can be built and filled in afterwards.
     */
    data class MsgSendStateEvent(
        var state: Boolean = false,
        var error: String = "",
        var replied: String? = null,
        var content: String = "",
        var isRepeat: Boolean = false,
        var isNobleType: Boolean = false,
        var msgType: Int = 0,
        var bigImage: String? = null
    ) : LiveEvent()
}
