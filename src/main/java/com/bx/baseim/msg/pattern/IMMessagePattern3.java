/*
 * Chat item wrapper whose getItemType returns IMMsgType.PATTERN_3 for any wrapped IMessage. It
 * keeps no state of its own.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_register = 3;//注册成功
 */

public class IMMessagePattern3 extends IMMessageBase {

    public IMMessagePattern3(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29493);
        int type = IMMsgType.PATTERN_3.getType();
        AppMethodBeat.o(29493);
        return type;
    }
}
