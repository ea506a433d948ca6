/*
 * Room message type 10287 that carries no fields and always reports needFilter as true.
 */
package com.ixrovio.baselive.im.msg

class CRoomFansJoinMessage : AbsCRoomMessage(10287) {

    override fun needFilter(): Boolean {
        return true
    }
}
