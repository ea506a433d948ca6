package com.ixrovio.live.liveroom.common.data.bean

/** The viewer's fans club in a room: the club's name, and whether the viewer is a member. */
data class FansClubInfo(var fansClubName: String? = null, var isFans: Boolean = false) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<FansClubInfo>()
    }
}
