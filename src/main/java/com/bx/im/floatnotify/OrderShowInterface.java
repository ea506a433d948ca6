/*
 * Contract for presenting an unconfirmed order, either normally or immediately, and dismissing it.
 */
package com.bx.im.floatnotify;

import com.bx.repository.model.order.UnconfirmedOrderBean;

public interface OrderShowInterface {

    void showOrder(UnconfirmedOrderBean orderBean);

    void showOrderNow(UnconfirmedOrderBean orderBean);

    void dismissOrder();
}
