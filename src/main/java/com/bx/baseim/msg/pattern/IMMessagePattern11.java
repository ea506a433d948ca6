/*
 * Wraps an IMessage as a chat item typed IMMsgType.PATTERN_11, with no fields of its own.
 * getItemType reads the type from the enum on every call rather than caching it.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 *  bx_family_group_create = 21;//家族群创建完成
 *  bx_community_group_create = 28;//普通群创建完成
 *  bx_group_invite = 5;//被邀请消息通知
 */

public class IMMessagePattern11 extends IMMessageBase {

    public IMMessagePattern11(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29472);
        int type = IMMsgType.PATTERN_11.getType();
        AppMethodBeat.o(29472);
        return type;
    }
}
