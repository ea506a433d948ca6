/* Stand-in for the NetEase IM SDK (com.netease.nimlib), whose servers cannot be had: works locally, in-process. */
package com.netease.nimlib;

import com.netease.nimlib.sdk.chatroom.model.ChatRoomMessage;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/** A text message of a chat room, as its members receive it. */
final class LocalChatRoomMessage extends LocalMessage implements ChatRoomMessage {
    LocalChatRoomMessage(String roomId, String fromAccount, String text) {
        super(roomId, SessionTypeEnum.ChatRoom, MsgTypeEnum.text, text, null);
        this.fromAccount = fromAccount;
        this.direct = MsgDirectionEnum.In;
    }
}
