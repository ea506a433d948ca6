/*
 * Filters incoming AVChatMsg notifications to this observer's room and forwards each one to the
 * room service according to chatEventType. Messages with no roomId, messages for another room, and
 * messages missing a field the chosen branch needs are dropped silently. Types 2, 5 and 6 go to
 * dispatchUserEvent, type 4 goes to dispatchUserStateChange, type 7 goes to
 * notifyCallbackUserEvent and type 3 goes to dispatchProductEvent; other types do nothing.
 */
package com.bx.phoenix.helper

import com.bx.phoenix.interfaces.PAVChatMsgListener
import com.bx.phoenix.message.AVChatMsg
import com.bx.phoenix.sona.SonaRoomService
import com.bx.soraka.trace.core.AppMethodBeat

class RoomNotificationMsgObserver(roomService: SonaRoomService) : BaseObserver(roomService), PAVChatMsgListener {
    override fun onMessage(msg: AVChatMsg) {
        AppMethodBeat.i(698)
        // Each early return calls AppMethodBeat.o first, so it stays paired with the
        // AppMethodBeat.i call made on entry.
        val roomId = msg.roomId ?: run {
            AppMethodBeat.o(698)
            return
        }
        // this.roomId is the field copied from the service at construction, so a later change to
        // the service's room id is not seen here.
        if (this.roomId != roomId) {
            AppMethodBeat.o(698)
            return
        }
        when(msg.chatEventType) {
            2 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.dispatchUserEvent(roomId, accId)
            }

            3 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                // Type 3 needs accId, productCode and bizRoomId; if any of them is null, the
                // message is dropped.
                val productCode = msg.productCode ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                val bizRoomId = msg.bizRoomId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.dispatchProductEvent(roomId, productCode, bizRoomId, accId)
            }

            4 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.dispatchUserStateChange(roomId, accId)
            }

            5 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.dispatchUserEvent(roomId, accId)
            }

            6 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.dispatchUserEvent(roomId, accId)
            }

            7 -> {
                val accId = msg.accId ?: kotlin.run {
                    AppMethodBeat.o(698)
                    return
                }
                roomService.notifyCallbackUserEvent(roomId, accId)
            }
        }
        AppMethodBeat.o(698)
    }
}
