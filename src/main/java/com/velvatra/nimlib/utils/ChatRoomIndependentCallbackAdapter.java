/*
 * Forwards the NIM SDK's independent-mode chat room request for a room's link addresses to the
 * app's own callback, which is held by EnterChatRoomData. It returns that callback's list, or null
 * when no callback is set.
 */
package com.velvatra.nimlib.utils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomIndependentCallback;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.imservice.chatroom.model.EnterChatRoomData;

import java.util.List;

public final class ChatRoomIndependentCallbackAdapter implements ChatRoomIndependentCallback {
    // Source of the app-level independent-mode callback that requests are forwarded to.
    EnterChatRoomData enterChatRoomData;

    @Override
    public List<String> getChatRoomLinkAddresses(String roomId, String account) {
        // When the dispatcher reports isSupported, its result replaces the whole body, including
        // the trace calls.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{roomId, account}, this, false, 8820, 0);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        AppMethodBeat.i(13665);
        // enterChatRoomData is dereferenced without a check, so it must be assigned before the SDK
        // calls this method.
        com.velvatra.imservice.chatroom.model.ChatRoomIndependentCallback chatRoomIndependentCallback = this.enterChatRoomData.getIndependentModeCallback();
        if (chatRoomIndependentCallback != null) {
            List<String> chatRoomLinkAddresses = chatRoomIndependentCallback.getChatRoomLinkAddresses(roomId, account);
            AppMethodBeat.o(13665);
            return chatRoomLinkAddresses;
        }
        AppMethodBeat.o(13665);
        return null;
    }
}
