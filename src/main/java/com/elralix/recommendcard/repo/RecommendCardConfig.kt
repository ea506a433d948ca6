/*
 * Holds recommend-card config values returned by queryConfig as nullable integers.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

/**
 * There are no defaults, so Kotlin callers must pass all seven values.
 */
data class RecommendCardConfig(
    val home_explore_screen: Int?,
    val chatRoom_explore_screen: Int?,
    val liveRoom_explore_screen: Int?,
    val cold_seconds: Int?,
    val square_explore_screen: Int?,
    val group_explore_screen: Int?,
    val warm_seconds: Int?,
) : Serializable
