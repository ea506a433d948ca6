/*
 * Immutable value holding one intimacy record: level, score, state, avatar images, two URLs and an
 * optional reward list.
 */
package com.bx.im.repository.model

import java.io.Serializable

/**
 * Java serialization of this object also needs each IntimacyReward in rewardList to be
 * Serializable.
 */
data class IntimacyInfo(
    val level: Int,
    val levelDesc: String?,
    val curScore: Int,
    val intimacyState: Int,
    val avatar: String?,
    val shakeAvatar: String?,
    val h5Url: String?,
    val bkUrl: String?,
    val rewardList: List<IntimacyReward>?
) : Serializable
