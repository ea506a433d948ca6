/*
 * Holds one interaction message as an immutable, Serializable value. Every field except the two
 * Boolean flags is nullable and defaults to null, so callers can pass any subset and the
 * no-argument constructor works.
 */
package com.bx.im.model

import java.io.Serializable

data class InteractMessage(
    val mergeId: String? = null,
    val contentId: String? = null,
    val fromUid: String? = null,
    val toUid: String? = null,
    val avatar: String? = null,
    val itemType: Int? = null,
    val type: Int? = null,
    val contentText: String? = null,
    val interactText: String? = null,
    val scheme: String? = null,
    val timeDesc: String? = null,
    val mergeCount: Int? = null,
    val isMerge: Boolean = false,
    val isRead: Boolean = false,
    val mergeScheme: String? = null,
    val giftPrice: String? = null,
    val currencyType: Int? = null,
    val nicknameList: List<String>? = null,
    val image: String? = null,
) : Serializable {

    /**
     * These are plain Int codes on the companion, and nothing in this class compares a field
     * against them.
     */
    companion object {
        const val ITEM_TYPE_VIDEO = 2
        const val ITEM_TYPE_PIC = 1
        const val ACTION_TYPE_REWARD = 6
        const val REWARD_TYPE_BXCOIN = 0
        const val REWARD_TYPE_DIAMOND = 1
    }
}
