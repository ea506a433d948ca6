/*
 * Message entry for audio or video call records; it adds nothing to the base wrapper and only
 * reports the AV_CHAT item type used for list rendering.
 */
package com.bx.baseim.msg;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageAVChat extends IMMessageBase {

    public IMMessageAVChat(IMessage message) {
        super(message);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29108);
        int type = IMMsgType.AV_CHAT.getType();
        AppMethodBeat.o(29108);
        return type;
    }
}
