/*
 * Wraps an accept-order tips message together with an attachment that has already been parsed. The
 * caller supplies that attachment instead of this class reading it from the message, and the
 * getter returns it unchanged alongside the ACCEPT_ORDER_TIPS item type.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.AcceptOrderTipsAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;

public class IMMessageAcceptTips extends IMMessageBase {

    private AcceptOrderTipsAttachment mAttachment;

    public IMMessageAcceptTips(IMessage message, AcceptOrderTipsAttachment attachment) {
        super(message);
        mAttachment = attachment;
    }

    public AcceptOrderTipsAttachment getAttachment() {
        return mAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29113);
        int type = IMMsgType.ACCEPT_ORDER_TIPS.getType();
        AppMethodBeat.o(29113);
        return type;
    }
}
