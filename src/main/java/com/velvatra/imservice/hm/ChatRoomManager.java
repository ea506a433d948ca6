/*
 * Implements IMChatRoomManager with a private constructor, so instances are created only inside
 * this class; the static block of the nested Inner class creates one the first time Inner is
 * initialized.
 */
package com.velvatra.imservice.hm;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.imservice.chatroom.IMChatRoomManager;

import java.util.concurrent.ConcurrentHashMap;

public class ChatRoomManager implements IMChatRoomManager {

    private ChatRoomManager() {
        AppMethodBeat.i(33312);
        new ConcurrentHashMap<>();
        AppMethodBeat.o(33312);
    }

    public static class Inner {
        static {
            AppMethodBeat.i(33305);
            new ChatRoomManager();
            AppMethodBeat.o(33305);
        }
    }
}
