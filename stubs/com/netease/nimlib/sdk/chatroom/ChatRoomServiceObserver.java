/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.chatroom;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import java.util.List;

public interface ChatRoomServiceObserver {
    void observeOnlineStatus(Observer<ChatRoomStatusChangeData> observer, boolean register);

    void observeReceiveMessage(Observer<List<ChatRoomMessage>> observer, boolean register);

    void observeKickOutEvent(Observer<ChatRoomKickOutEvent> observer, boolean register);
}
