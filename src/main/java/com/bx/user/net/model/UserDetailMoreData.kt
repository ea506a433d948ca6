/*
 * Carries extra profile data as a Serializable record, where the schemas and lists are non-null
 * but counts, text and the guardian may be null.
 */
package com.bx.user.net.model

import java.io.Serializable

data class UserDetailMoreData(
    val nickname: String?,
    val alias: String?,
    val school: String?,
    val hometown: String?,
    val badgeNum: Int?,
    val badgeSchema: String,
    val badgeList: List<BadgeVo>,
    val giftNum: Int?,
    val giftSchema: String,
    val giftList: List<UserGift>,
    val guardianVO: GuardianBean?,     ) : Serializable
