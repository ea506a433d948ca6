/*
 * Type with two callback methods, taking an order number string or an integer status.
 */
package com.bx.core.event;

public class UpdateOrderEvent {
    public void onOrderNoChanged(String str) {
    }

    public void onOrderStatusChanged(int orderStatus) {
    }
}
