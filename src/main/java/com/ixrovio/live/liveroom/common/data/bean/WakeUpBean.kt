package com.ixrovio.live.liveroom.common.data.bean

/**
 * The call back to a room that a viewer left while on an accompany seat: whether they still hold
 * the seat, the prompt, the room and the button that leads back.
 */
data class WakeUpBean(
    var accompanySeatUp: Boolean? = null,
    var popupTip: String? = null,
    var liveRoomVO: LiveRoom? = null,
    var button: Button? = null
) : GsonParcelable() {

    /** The room the viewer is called back to. */
    data class LiveRoom(
        var liveRoomId: String? = null,
        var coverImg: String? = null,
        var anchorName: String? = null,
        var hotValue: Long? = null
    )

    /** The prompt's button: its text and the page it opens. */
    data class Button(var title: String? = null, var scheme: String? = null)

    companion object {
        @JvmField
        val CREATOR = gsonCreator<WakeUpBean>()
    }
}
