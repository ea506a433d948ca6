package com.ixrovio.live.liveroom.common.data.bean

import com.ixrovio.baselive.user.model.UnContractGameInfo

/**
 * The accompany (play-with) panel as the backend sends it: the game played, a seat's price, the
 * fill page, the playing time, whether seats are filled, and the seats.
 */
data class AccompanySeatInfo(
    var game: UnContractGameInfo? = null,
    var seatPrice: Int? = null,
    var fillUrl: String? = null,
    var playingTime: Long? = null,
    var isFill: Boolean? = null,
    var seatList: List<AccompanySeat>? = null
)
