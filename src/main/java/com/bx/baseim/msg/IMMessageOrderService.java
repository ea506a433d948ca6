/*
 * Wraps an order-service card message, keeping its attachment and a current order status. The
 * constructor takes the status from the message's remote extension when that map has entries, and
 * otherwise from the attachment. updateOrderStatus writes a new status into both the field and the
 * attachment. It then puts the attachment back on the underlying message and asks the SDK message
 * manager to update the stored message, so later reads from either source agree.
 */
package com.bx.baseim.msg;

import com.bx.baseim.extension.session.ServiceCardAttachment;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.hermes.common.entity.IMessage;
import com.velvatra.hermes.common.entity.attchment.interfaces.MsgAttachment;
import com.velvatra.hermes.sdk.HermesSDK;
import com.velvatra.hermes.sdk.adapter.interfaces.MessageDispatchType;

import java.util.Map;

public class IMMessageOrderService extends IMMessageBase {

    /**
     * 订单状态
     */
    private String mOrderStatus;

    /**
     * 服务订单消息体
     */
    private ServiceCardAttachment mServiceCardAttachment;

    public IMMessageOrderService(IMessage imMessage, MsgAttachment attachment) {
        super(imMessage);
        AppMethodBeat.i(29284);
        // The attachment must be a ServiceCardAttachment; any other type makes this cast throw
        // ClassCastException.
        this.mServiceCardAttachment = (ServiceCardAttachment) attachment;
        Map<String, Object> remoteExtension = imMessage.getRemoteExtension();
        if (remoteExtension == null || remoteExtension.isEmpty()) {
            this.mOrderStatus = this.mServiceCardAttachment.getCurrentStatus();
        } else {
            // A non-empty extension wins even without this key: a missing or non-string
            // current_status leaves the status null rather than falling back to the attachment.
            Object currentStatus = remoteExtension.get("current_status");
            if (currentStatus instanceof String) {
                this.mOrderStatus = (String) currentStatus;
            }
        }
        AppMethodBeat.o(29284);
    }

    @Override
    public int getItemType() {
        AppMethodBeat.i(29286);
        int type = IMMsgType.ORDER_SERVICE.getType();
        AppMethodBeat.o(29286);
        return type;
    }

    public ServiceCardAttachment getServiceCardAttachment() {
        return this.mServiceCardAttachment;
    }

    public String getOrderStatus() {
        return this.mOrderStatus;
    }

    public void updateOrderStatus(String orderStatus) {
        AppMethodBeat.i(29289);
        this.mOrderStatus = orderStatus;
        IMessage imMessage = this.mIMMessageWrapper.getIMMessage();
        this.mServiceCardAttachment.setCurrentStatus(orderStatus);
        imMessage.setAttachment(this.mServiceCardAttachment);
        HermesSDK.INSTANCE.getMessageManager().updateMessage(imMessage.getSessionId(), imMessage.getMessageId(), imMessage, MessageDispatchType.MESSAGE);
        AppMethodBeat.o(29289);
    }
}
