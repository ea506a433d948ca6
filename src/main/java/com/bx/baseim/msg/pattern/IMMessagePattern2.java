/*
 * Chat item wrapper typed IMMsgType.PATTERN_2. It stores nothing beyond what IMMessageBase takes
 * from the constructor's IMessage.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_send_gift = 3;//赠送礼物
 */

public class IMMessagePattern2 extends IMMessageBase {

    public IMMessagePattern2(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29489);
        int type = IMMsgType.PATTERN_2.getType();
        AppMethodBeat.o(29489);
        return type;
    }
}
