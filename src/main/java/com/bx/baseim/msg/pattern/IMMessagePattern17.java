/*
 * Chat item wrapper that hands its IMessage to IMMessageBase and reports IMMsgType.PATTERN_17 as
 * its item type, whatever the message content is.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * daily_action = 1;//移动端呼叫----接客用
 *
 * user_charge = 1;//充值私信到达
 */

public class IMMessagePattern17 extends IMMessageBase {

    public IMMessagePattern17(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29477);
        int type = IMMsgType.PATTERN_17.getType();
        AppMethodBeat.o(29477);
        return type;
    }
}
