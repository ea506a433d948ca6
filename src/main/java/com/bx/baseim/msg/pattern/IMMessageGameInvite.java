/*
 * Wraps an IMessage as a chat item whose item type is always IMMsgType.PATTERN_GAME_INVITE. It
 * adds no fields, so all content stays in the message passed to IMMessageBase.
 */
package com.bx.baseim.msg.pattern;

import com.bx.baseim.msg.IMMessageBase;
import com.bx.baseim.msg.IMMsgType;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

/**
 * * "bx_topic_begin" = 4;//开播了
 *   "bx_community_topic_invite" = 2;//动态话题邀请进房通知
 */

public class IMMessageGameInvite extends IMMessageBase {

    public IMMessageGameInvite(IMessage msg) {
        super(msg);
    }
    @Override
    public int getItemType() {
        AppMethodBeat.i(29465);
        int type = IMMsgType.PATTERN_GAME_INVITE.getType();
        AppMethodBeat.o(29465);
        return type;
    }
}
