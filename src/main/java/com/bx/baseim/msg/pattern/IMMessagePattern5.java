/*
 * Wraps an IMessage for the chat list with the fixed item type IMMsgType.PATTERN_5. The type never
 * depends on the message, so every message wrapped here shares one view type.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_beginVidioChat = 1;//开始视频通话
 *
 * bx_endVidioChat = 2;;//结束视频通话
 *
 * bx_videochatmessage = 25;//视频通话信息
 */

public class IMMessagePattern5 extends IMMessageBase {

    public IMMessagePattern5(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29502);
        int type = IMMsgType.PATTERN_5.getType();
        AppMethodBeat.o(29502);
        return type;
    }
}
