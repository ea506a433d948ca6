/*
 * Serializable list of statistic items, tied to one user id string.
 */
package com.bx.user.net.model

import java.io.Serializable

data class ErbianUserStatisticInfo(
    val statisticList: List<ErbianUserStatisticItem>?,
    val uid: String?,
): Serializable
