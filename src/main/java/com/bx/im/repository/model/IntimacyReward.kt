/*
 * One reward within an intimacy record: image, type, name, state, toast text, title icon and id.
 */
package com.bx.im.repository.model

import java.io.Serializable

data class IntimacyReward(
    val avatar: String?,
    val type: Int,
    val name: String?,
    val state: Int,
    val toast: String?,
    val titleIcon: String?,
    val rewardId: String?
) : Serializable
