package com.ixrovio.live.liveroom.common.data.bean

/** A room part's round: type 1 counts down `countdown` milliseconds before the parts refresh. */
data class RoundInfo(var type: String? = null, var countdown: String? = null) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<RoundInfo>()
    }
}
