/*
 * Carries the values UserAwardView.setup reads for one award entry.
 */
package com.bx.bxui.loopscroll

data class UserAwardViewData(
    val avatar: String?,
    val nickname: String?,
    val level: String?,
    val color: Int,
    val prizeImageUrl: String?,
    val borderColor: String?,
    val bgColors: List<String>?,
)
