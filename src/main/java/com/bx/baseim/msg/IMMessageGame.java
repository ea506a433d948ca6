/*
 * Game message entry that casts the supplied attachment to the game attachment type when it is
 * built and exposes it for the game item view under the GAME type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.GameAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 游戏消息
 */
public class IMMessageGame extends IMMessageBase {
    private GameAttachment mGameAttachment;

    public IMMessageGame(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29217);
        // A mismatched attachment type throws ClassCastException here; null passes through as
        // null.
        mGameAttachment = (GameAttachment) attachment;
        AppMethodBeat.o(29217);
    }

    public GameAttachment getGameAttachment() {
        return mGameAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29219);
        int type = IMMsgType.GAME.getType();
        AppMethodBeat.o(29219);
        return type;
    }
}
