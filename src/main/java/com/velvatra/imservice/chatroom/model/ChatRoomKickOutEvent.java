/*
 * An event of being kicked out of a chat room: the room id, a reason and an extension map. All
 * three are set once in the constructor and only read afterwards.
 */
package com.velvatra.imservice.chatroom.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 被踢出聊天室事件
 */
public class ChatRoomKickOutEvent implements Serializable {
    private final String roomId;
    /**
     * The reason stays a raw int, because no enum here maps it.
     */
    private final int reason;
    private final Map<String, Object> extension;

    public ChatRoomKickOutEvent(String roomId, int reason, Map<String, Object> extension) {
        this.roomId = roomId;
        this.reason = reason;
        this.extension = extension;
    }

    public String getRoomId() { return roomId; }
    public int getReason() { return reason; }
    public Map<String, Object> getExtension() { return extension; }
}
