/*
 * Chat room share message entry that holds the caller-supplied attachment cast to the chat room
 * share type, exposes it through a getter and maps to the CHAT_ROOM_SHARE item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.ChatRoomShareAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageChatRoomShare extends IMMessageBase {

    private ChatRoomShareAttachment chatRoomShareAttachment;

    public IMMessageChatRoomShare(IMessage msg, MsgAttachment attachment) {
        super(msg);
        AppMethodBeat.i(29178);
        // The cast happens once here, so a mismatched attachment type throws ClassCastException at
        // construction rather than when the view reads it.
        chatRoomShareAttachment = (ChatRoomShareAttachment) attachment;
        AppMethodBeat.o(29178);
    }


    public ChatRoomShareAttachment getChatRoomAttachment() {
        return chatRoomShareAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29180);
        int type = IMMsgType.CHAT_ROOM_SHARE.getType();
        AppMethodBeat.o(29180);
        return type;
    }
}
