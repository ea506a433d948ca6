/*
 * Wraps an IMessage for the chat list and reports IMMsgType.PATTERN_4 as its item type, no matter
 * which event the message carries.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_login = 4;//登录成功
 *
 * bx_register_tip = 22;//注册引导
 */

public class IMMessagePattern4 extends IMMessageBase {

    public IMMessagePattern4(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29494);
        int type = IMMsgType.PATTERN_4.getType();
        AppMethodBeat.o(29494);
        return type;
    }
}
