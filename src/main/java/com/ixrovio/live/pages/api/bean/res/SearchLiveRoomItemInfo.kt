package com.ixrovio.live.pages.api.bean.res

/**
 * One room of the live search: its anchor, cover, title (with the matched words in [highlight]),
 * heat, live status ("LIVING" while on air), label with its scheme, the accompany hint with its
 * status (FREE, BUSY, QUEUING), and the scheme that opens the room with its pull URL.
 */
data class SearchLiveRoomItemInfo(
    var liveRoomId: String = "",
    var title: String? = null,
    var anchorNickName: String? = null,
    var coverImage: String? = null,
    var coverImgSmall: String? = null,
    var hotValue: Long? = null,
    var status: String? = null,
    var label: String? = null,
    var labelScheme: String? = null,
    var accompanyHint: String? = null,
    var accompanyStatus: String? = null,
    var highlight: List<String>? = null,
    var scheme: String? = null,
    var pullUrl: String? = null
)
