package com.ixrovio.live.liveroom.common.entity

/**
 * A room's seats in order, as the seat components provide them to each other.
 */
data class SeatInfoList(var list: ArrayList<SeatInfo> = ArrayList())
