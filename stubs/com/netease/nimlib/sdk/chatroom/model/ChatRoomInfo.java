/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.chatroom.model;

/** A chat room as fetched: its id and how many are in it now. */
public class ChatRoomInfo {
    private final String roomId;
    private final int onlineUserCount;

    public ChatRoomInfo(String roomId, int onlineUserCount) {
        this.roomId = roomId;
        this.onlineUserCount = onlineUserCount;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getOnlineUserCount() {
        return onlineUserCount;
    }
}
