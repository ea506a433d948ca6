package com.velvatra.sona.data.entity

/**
 * A user in a link's real-time room: the app's uid, the room's user and room ids, whether the user
 * is the anchor, and whether the user came from another room (a cross-room link).
 */
data class ContactUserData(
    var uid: String?,
    var userId: String,
    var roomId: String,
    var isAnchor: Boolean?,
    var isCross: Boolean?
) {
    /** Whether the user's audio is off in the room. */
    var mute = false
}
