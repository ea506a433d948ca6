/*
 * Sealed set of room states: a refresh carrying refresh, room and live types, or enter, exit or
 * reset carrying a where type.
 */
package com.ixrovio.baselive.constant

/**
 *Description:直播间状态
 */
sealed class RoomState() {
    data class REFRESH(val refreshType: RefreshType, val roomType: RoomType, val liveType: LiveType) : RoomState()
    data class ENTER(val whereType: WhereType) : RoomState()
    data class EXIT(val whereType: WhereType) : RoomState()
    data class RESET(val whereType: WhereType) : RoomState()
}
