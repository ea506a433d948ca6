/*
 * Serializable, all-nullable data holder for one user action entry; the derived flags compare its
 * integer type code with the companion constants.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserActionBean(
    var title: String?,
    var subTitle: String?,
    var btnName: String?,
    var icon: String?,
    var backGroundImg: String?,
    var btnBackImg: String?,
    var navigationImg: String?,
    var schema: String?,
    var roomId: String?,
    var type: Int?,
    var moduleName: String?,
    var navigationIcon: String?,
    var navigationTitle: String?,
    var personRoomSeats: List<UserPersonalSeats>?,
    var actionLabel: String?
) : Serializable {

    companion object {
        const val TYPE_CHAT = 1
        const val TYPE_LIVE = 2
        const val TYPE_GAME = 3
        const val TYPE_ROOM = 4
        const val TYPE_ROOM_2 = 5
    }

    val isGameType: Boolean
        get() = type == TYPE_GAME

    /**
     * True for either room code, 4 or 5; a null type gives false.
     */
    val isPersonalRoom: Boolean
        get() = type == TYPE_ROOM || type == TYPE_ROOM_2

    /**
     * Narrower than isPersonalRoom: only code 5 matches.
     */
    val isPersonalRoom2: Boolean
        get() = type == TYPE_ROOM_2
}
