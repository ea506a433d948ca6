/*
 * Order notification message entry that keeps the supplied attachment cast to the order operation
 * type and reports the ORDER_OPERATE item type for the list.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.OrderOperationAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;

/**
 * 订单IM通知消息
 */
public class IMMessageOrderOperate extends IMMessageBase {
    private OrderOperationAttachment mOrderOperationAttachment;

    public IMMessageOrderOperate(IMessage message, MsgAttachment attachment) {
        super(message);
        AppMethodBeat.i(29278);
        // The attachment is cached at construction, so a later updateMessage does not change what
        // getOrderOperationAttachment returns.
        mOrderOperationAttachment = (OrderOperationAttachment) attachment;
        AppMethodBeat.o(29278);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29280);
        int type = IMMsgType.ORDER_OPERATE.getType();
        AppMethodBeat.o(29280);
        return type;
    }

    public OrderOperationAttachment getOrderOperationAttachment() {
        return mOrderOperationAttachment;
    }
}
