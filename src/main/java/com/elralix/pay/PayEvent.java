/*
 * Empty event type; neither constructor stores anything.
 */
package com.elralix.pay;

public class PayEvent {

    public PayEvent(String stateCode, String error) {
        super();
    }

    public PayEvent() {

    }

}
