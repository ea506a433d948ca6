package com.ixrovio.live.liveroom.common.entity

import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.live.liveroom.common.data.bean.GsonParcelable
import com.ixrovio.live.liveroom.common.data.bean.gsonCreator

/**
 * The shuffling (round) room's mic preview: the room, its live type, the viewer's place in the
 * mic sequence, the orientation chosen in the prepare dialog and whether only the PC stream
 * shows. Handed to the stream screen as its `roundRoomData`.
 */
class RoundRoomPreviewState(
    var liveRoomId: String = "",
    var liveType: LiveType? = null,
    var order: Int = -1,
    var isLandscape: Boolean = false,
    var onlyShowPC: Boolean = false
) : GsonParcelable() {
    /** Ready for the stream screen: the landscape preview was chosen (the seat view shows it). */
    val ready: Boolean
        get() = isLandscape

    companion object {
        @JvmField
        val CREATOR = gsonCreator<RoundRoomPreviewState>()
    }
}
