/*
 * Holds one lazily created map from String keys to room services.
 */
package com.bx.phoenix

import com.bx.phoenix.sona.SonaRoomService

object PAVChatClient {

    val roomServiceCache by lazy {
        hashMapOf<String, SonaRoomService>()
    }

}
