/*
 * Wraps an IMessage for the chat list with the fixed item type IMMsgType.PATTERN_6 and adds no
 * fields. Each getItemType call reads the value from the enum afresh.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_update_bxcoin = 100;//互动币余额更新
 *
 * bx_update_realcoin = 102;//实拍币余额更新
 *
 * 101:bx_update_diamond  钻石更新，本应用不会有这个数据
 */

public class IMMessagePattern6 extends IMMessageBase {

    public IMMessagePattern6(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29506);
        int type = IMMsgType.PATTERN_6.getType();
        AppMethodBeat.o(29506);
        return type;
    }
}
