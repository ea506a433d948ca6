package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable

/**
 * An accompany seat as the backend sends it (seat up, occupy, the seat row): its states (seat,
 * game, mic), its id, and who sits on it. Parcels as its JSON.
 */
data class AccompanySeat(
    var seatState: Int? = null,
    var gameState: Int? = null,
    var micState: Int? = null,
    var seatId: Int? = null,
    var user: AccompanySeatUser? = null
) : GsonParcelable() {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccompanySeat> = gsonCreator()
    }
}

/**
 * Who sits on an accompany seat.
 */
data class AccompanySeatUser(
    var isAnchor: Boolean? = null,
    var avatar: String? = null,
    var uid: String? = null,
    var username: String? = null
)

/**
 * Seating someone: the seat's media (RTC) link and the seat taken.
 */
data class SeatUpData(
    var rtcInfo: RTCInfo? = null,
    var seatInfo: AccompanySeat? = null
)
