/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib.sdk.chatroom.model;

import java.io.Serializable;

public class EnterChatRoomResultData implements Serializable {
    private final String roomId;
    private final String account;
    private final int memberCount;

    public EnterChatRoomResultData(String roomId, String account, int memberCount) {
        this.roomId = roomId;
        this.account = account;
        this.memberCount = memberCount;
    }

    public String getRoomId() { return roomId; }
    public String getAccount() { return account; }
    public int getMemberCount() { return memberCount; }
}
