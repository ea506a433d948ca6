/*
 * Serializable record pairing inviter and invitee identities (uid, username, avatar) with reward,
 * fan and duration figures held as strings, plus result, follow and blacklist flags.
 */
package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * Only faceId and gameCode are non-null; every property has a default.
 */
data class VideoLinkEndExtData(
    var faceId: String = "",
    var inviterUid: String? = null,
    var inviterUsername: String? = null,
    var inviterAvatar: String? = null,
    var inviteesUid: String? = null,
    var inviteesUsername: String? = null,
    var inviteesAvatar: String? = null,
    var rewardValue: String? = null,
    var rewardMemberCount: String? = null,
    var newFansCount: String? = null,
    var duration: String? = null,
    var result: Boolean? = null,
    var gameCode: String = "",
    var follow: Boolean? = null,
    var inBlacklist: Boolean? = null
) : Serializable
