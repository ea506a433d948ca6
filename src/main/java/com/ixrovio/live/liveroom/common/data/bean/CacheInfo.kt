package com.ixrovio.live.liveroom.common.data.bean

/** A room's extension: the resources the client preloads on entering it. */
data class CacheInfo(var cacheResources: List<String>? = null) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR = gsonCreator<CacheInfo>()
    }
}
