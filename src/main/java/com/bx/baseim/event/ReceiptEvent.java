/*
 * Plain mutable event object that carries one message id.
 */
package com.bx.baseim.event;

public class ReceiptEvent {
    public String messageId;

    public ReceiptEvent(String messageId) {
        this.messageId = messageId;
    }
}
