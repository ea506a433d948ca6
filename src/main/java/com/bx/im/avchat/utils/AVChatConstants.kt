/*
 * Declares an interface that holds only an empty companion object.
 */
package com.bx.im.avchat.utils

interface AVChatConstants {
    companion object

}
