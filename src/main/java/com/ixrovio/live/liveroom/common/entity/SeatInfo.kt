package com.ixrovio.live.liveroom.common.entity

/**
 * One seat of a room's seat row (play-with and barrier PK): its id, its state (0 empty, 1 waiting
 * for the mic, 2 in game, 3 watching), the game's state, the mic's state (0 closed, 1 open), the
 * mic state the seat shows, who sits on it, and its lock status (2 locked); the play-with seat also
 * keeps its effect, its start and end times and its game (cleared when the seat is reset).
 */
data class SeatInfo(
    var seatId: String = "",
    var seatState: Int = 0,
    var gameState: Int = 0,
    var micState: Int = 0,
    var user: SeatUserInfo = SeatUserInfo(),
    var showMicState: Int = 0,
    var lockStatus: Int = 0,
    var effectId: Int = 0,
    var startTime: Long = 0,
    var endTime: Long = 0,
    var gameId: Int = 0
)
