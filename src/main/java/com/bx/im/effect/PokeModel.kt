/*
 * Immutable data for one poke option; only lock is non-nullable.
 */
package com.bx.im.effect

data class PokeModel(
    val icon: String?,
    val name: String?,
    val lock: Boolean,
    val lockTips: String?,
    val titleIcon: String?,
    val rewardId: String?
)
