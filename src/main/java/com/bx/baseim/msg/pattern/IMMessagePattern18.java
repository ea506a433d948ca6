/*
 * Chat item wrapper that passes its IMessage to IMMessageBase and reports IMMsgType.PATTERN_18 as
 * its item type, regardless of the message's event or content.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * bx_anchor_created = 2;//主播创建成功
 *
 * bx_msg_tip = 5;// 消息提醒
 *
 * bx_invit_notice = 6;// 被邀请去麦消息 消息提醒
 *
 * bx_tip = 12;// 动态tip
 */

public class IMMessagePattern18 extends IMMessageBase {

    public IMMessagePattern18(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29484);
        int type = IMMsgType.PATTERN_18.getType();
        AppMethodBeat.o(29484);
        return type;
    }
}
