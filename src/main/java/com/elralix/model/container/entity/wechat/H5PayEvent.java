/*
 * Wraps an H5PayResult in an event object. The static factories build the result from a
 * caller-supplied string, stored as payresult, and a paytype code that is either passed in or
 * fixed per factory. No factory sets orderid or the inherited custom fields, so they stay null.
 * Every factory returns a new event holding a new result object.
 */
package com.elralix.model.container.entity.wechat;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class H5PayEvent extends BaseModel implements Serializable {

    public H5PayResult h5PayResult;

    public H5PayEvent(H5PayResult h5PayResult) {
        this.h5PayResult = h5PayResult;
    }

    /**
     * The only factory whose paytype comes from the caller; the argument order is type first, then
     * the value written to payresult.
     */
    public static H5PayEvent createH5Pay(String paytype, String expend) {
        AppMethodBeat.i(35452);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = expend;
        h5PayResult.paytype = paytype;
        H5PayEvent payEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(35452);
        return payEvent;
    }

    /**
     * The fixed-type factories below differ only in the paytype literal ("3" here, then "4", "5",
     * "6") and their trace id; adding another kind means repeating this pattern with a new code.
     */
    public static H5PayEvent createYppPay(String expend) {
        AppMethodBeat.i(35454);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = expend;
        h5PayResult.paytype = "3";
        H5PayEvent payEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(35454);
        return payEvent;
    }

    public static H5PayEvent createWxPay(String expend) {
        AppMethodBeat.i(35456);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = expend;
        h5PayResult.paytype = "4";
        H5PayEvent payEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(35456);
        return payEvent;
    }

    public static H5PayEvent createAliPay(String expend) {
        AppMethodBeat.i(35458);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = expend;
        h5PayResult.paytype = "5";
        H5PayEvent payEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(35458);
        return payEvent;
    }

    public static H5PayEvent createQQPay(String expend) {
        AppMethodBeat.i(35460);
        H5PayResult h5PayResult = new H5PayResult();
        h5PayResult.payresult = expend;
        h5PayResult.paytype = "6";
        H5PayEvent payEvent = new H5PayEvent(h5PayResult);
        AppMethodBeat.o(35460);
        return payEvent;
    }
}
