/*
 * The parameters for entering a chat room, holding the callback used in independent mode.
 */
package com.velvatra.imservice.chatroom.model;

import java.io.Serializable;

/**
 * 进入聊天室的参数
 */
public class EnterChatRoomData implements Serializable {
    private ChatRoomIndependentCallback independentModeCallback;

    public ChatRoomIndependentCallback getIndependentModeCallback() {
        return independentModeCallback;
    }
}
