/*
 * Process-wide holder for the call view model that call screens share.
 */
package com.bx.im.avchat.base

object AVChatViewModel {
    var current: AVChatBaseViewModel? = null
}
