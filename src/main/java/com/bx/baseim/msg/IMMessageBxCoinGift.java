/*
 * Coin gift message entry that keeps the supplied attachment, cast to the coin gift type, and
 * splits its item type by direction so that sent and received gifts can render differently.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.P2pMsgBxCoinGiftAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

public class IMMessageBxCoinGift extends IMMessageBase {

    private P2pMsgBxCoinGiftAttachment mP2pMsgGiftAttachment;

    public IMMessageBxCoinGift(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29145);
        // Any other attachment type throws ClassCastException; a null attachment is stored as
        // null.
        mP2pMsgGiftAttachment = (P2pMsgBxCoinGiftAttachment) attachment;
        AppMethodBeat.o(29145);
    }

    public P2pMsgBxCoinGiftAttachment getGiftAttachment() {
        return mP2pMsgGiftAttachment;
    }

    /**
     * 区分是否是自己发送的礼物
     */
    @Override
    public int getItemType() {
        AppMethodBeat.i(29148);
        IMMsgType type;
        // Evaluated on every call, so the item type follows the wrapper's received flag at that
        // moment.
        if (isReceived()) {
            type = IMMsgType.GIFT_BX_COIN_RECEIVE;
        } else {
            type = IMMsgType.GIFT_BX_COIN_SEND;
        }
        int itemType = type.getType();
        AppMethodBeat.o(29148);
        return itemType;
    }
}
