package com.ixrovio.live.liveroom.common.data.bean

/** The stream of a face link's guest. */
data class FaceLinkStreamInfoData(var streamId: String? = null, var pullUrl: String? = null) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<FaceLinkStreamInfoData>()
    }
}
