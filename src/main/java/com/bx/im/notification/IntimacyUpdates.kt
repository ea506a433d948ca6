package com.bx.im.notification

import java.io.Serializable

/**
 * The intimacy notices of a P2P chat, as the IM layer parses their payloads; each names the
 * session and the peer's uid it is for, and the chat shows it only when one of them is its own.
 */
data class IntimacyLevelUpdateModel(
    val sessionId: String? = null,
    val uid: String? = null,
    val level: Int = 0,
    val ratio: Int? = null,
    val h5Url: String? = null,
    val avatar: String? = null,
    val shakeAvatar: String? = null,
    val upgradeAvatar: String? = null
) : Serializable

/** The intimacy score moved: its progress in the current level, 0 to 100. */
data class IntimacyScoreUpdate(
    val sessionId: String? = null,
    val uid: String? = null,
    val ratio: Int? = null
) : Serializable

/** The intimacy's active state changed (a number as text), with the avatars it shows. */
data class IntimacyActiveStatusUpdate(
    val sessionId: String? = null,
    val uid: String? = null,
    val intimacyState: String? = null,
    val avatar: String? = null,
    val shakeAvatar: String? = null
) : Serializable

/** The chat's intimacy background changed to this image. */
data class IntimacyBgChange(
    val sessionId: String? = null,
    val uid: String? = null,
    val image: String? = null
) : Serializable
