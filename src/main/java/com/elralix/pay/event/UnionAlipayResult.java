package com.elralix.pay.event;

/**
 * Posted when Alipay hands control back after a UnionPay-Alipay payment; the app sets stateCode 1
 * when the returned code reports the payment as made.
 */
public class UnionAlipayResult extends BasePayEvent {
    @Override
    public boolean isSuccess() {
        return stateCode == 1;
    }
}
