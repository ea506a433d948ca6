/*
 * Immutable event carrying a gift tab id, call-gift flag and call type.
 */
package com.bx.im.ui

class OpenGiftPanelEvent(
    val giftTabId: String?,
    val callGift: Boolean,
    val callType: Int
)
