package com.velvatra.imservice.chatroom;

import com.velvatra.imservice.chatroom.model.ChatRoomKickOutEvent;
import com.velvatra.imservice.sdk.IMObserver;

/**
 * 聊天室管理
 */
public interface IMChatRoomManager {
    /**
     * 注册或注销被踢出聊天室的观察者
     */
    void observeKickOut(IMObserver<ChatRoomKickOutEvent> observer, boolean register);
}
