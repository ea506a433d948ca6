package com.ixrovio.live.liveroom.common.data.bean

/**
 * What the room screen needs to switch to another room: its id, a cover to show while it loads,
 * and where the viewer came from.
 */
data class BasicRoomData(
    var liveRoomId: String = "",
    var cover: String? = null,
    var roomName: String? = null,
    var localSource: Int = 0,
    var source: Int = 0,
    var extraAwakenScheme: String? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<BasicRoomData>()
    }
}
