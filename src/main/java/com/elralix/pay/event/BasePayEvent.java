/*
 * Reads a state from stateCode: zero or below is idle, 1 is processing and 2 is success; values
 * above 2 match none of them.
 */
package com.elralix.pay.event;

public class BasePayEvent {
    public String errorMsg;
    public int stateCode = 0;

    public boolean isIdle() {
        return this.stateCode <= 0;
    }

    public boolean isProcessing() {
        return this.stateCode == 1;
    }

    public boolean isSuccess() {
        return this.stateCode == 2;
    }
}
