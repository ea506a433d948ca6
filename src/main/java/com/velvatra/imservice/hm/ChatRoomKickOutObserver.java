/*
 * Adapts chat-room kick-out events from the NIM SDK to the app's own IMObserver: each event is
 * converted by ConvertUtils and passed on to the observer field.
 */
package com.velvatra.imservice.hm;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.sdk.IMObserver;
import com.velvatra.nimlib.utils.ConvertUtils;

public class ChatRoomKickOutObserver implements Observer<ChatRoomKickOutEvent> {
    /**
     * Must be set before the first event arrives, because onEvent uses it without a null check.
     */
    public IMObserver observer;

    @Override
    public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
        AppMethodBeat.i(33298);
        observer.onEvent(ConvertUtils.toImChatRoomKickOutEvent(chatRoomKickOutEvent));
        AppMethodBeat.o(33298);
    }
}
