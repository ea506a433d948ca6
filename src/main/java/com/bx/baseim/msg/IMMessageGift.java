/*
 * Gift message entry that stores the supplied attachment cast to the gift type and always reports
 * the single GIFT item type, unlike the coin gift entry, which splits sent and received gifts.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.P2pMsgGiftAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 礼物
 *
 */

public class IMMessageGift extends IMMessageBase {
    private P2pMsgGiftAttachment mP2pMsgGiftAttachment;

    public IMMessageGift(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29236);
        // A non-gift attachment throws ClassCastException at construction.
        mP2pMsgGiftAttachment = (P2pMsgGiftAttachment) attachment;
        AppMethodBeat.o(29236);
    }

    public P2pMsgGiftAttachment getGiftAttachment() {
        return mP2pMsgGiftAttachment;
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29241);
        int type = IMMsgType.GIFT.getType();
        AppMethodBeat.o(29241);
        return type;
    }
}
