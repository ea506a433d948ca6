package com.ixrovio.live.pages.api.bean.res

/**
 * The live search's answer: the matching rooms under [liveRoom].
 */
data class Search(@JvmField var liveRoom: SearchLiveRoom? = null)

data class SearchLiveRoom(@JvmField var liveRoomResults: List<SearchLiveRoomItemInfo>? = null)
