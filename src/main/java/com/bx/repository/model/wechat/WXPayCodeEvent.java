package com.bx.repository.model.wechat;

/**
 * The result code of a WeChat pay, posted on the event bus by the WeChat pay entry (0 is paid,
 * -2 is cancelled).
 */
public class WXPayCodeEvent {
    private final int payCode;

    public WXPayCodeEvent(int payCode) {
        this.payCode = payCode;
    }

    public int getPayCode() {
        return payCode;
    }
}
