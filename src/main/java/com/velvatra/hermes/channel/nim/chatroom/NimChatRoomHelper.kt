/*
 * Object whose initializer creates a CopyOnWriteArrayList of strings between AppMethodBeat entry
 * and exit marks.
 */
package com.velvatra.hermes.channel.nim.chatroom

import com.bx.soraka.trace.core.AppMethodBeat

import java.util.concurrent.CopyOnWriteArrayList

internal object NimChatRoomHelper {
    init {
        AppMethodBeat.i(19687)
        CopyOnWriteArrayList<String>()
        AppMethodBeat.o(19687)
    }
}
