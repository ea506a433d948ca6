/*
 * Carries a recharge-query reply as plain strings. hasPaySuccess is true only when state equals
 * "COMPLETE" exactly; PayUtil.queryRechargeOrder uses it to report success and stop polling, while
 * any other state, or null, keeps polling going.
 */
package com.elralix.pay.reposity.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class UnifyPayResponseBean implements Serializable {

    public String app;
    public String orderNo;
    public String payAmount;
    public String payChannel;
    public String payNo;
    public String payTime;
    public String productId;
    public String state;
    public String targetAmount;
    public String targetCurrency;
    public String userId;

    public UnifyPayResponseBean() {
    }

    public boolean hasPaySuccess() {
        AppMethodBeat.i(621);
        boolean equals = "COMPLETE".equals(this.state);
        AppMethodBeat.o(621);
        return equals;
    }
}
