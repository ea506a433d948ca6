package com.bx.baseim.event;

/**
 * Posted when the floating order card accepted or refused an order, with the order's id.
 */
public class FloatOperateOrderEvent {
    public final String orderId;

    public FloatOperateOrderEvent(String orderId) {
        this.orderId = orderId;
    }
}
