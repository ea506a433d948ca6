/*
 * Builds events that wrap an H5PayResult holding a pay type code and a pay result string.
 * createH5Pay takes both values from the caller, while each of the other factories fixes the type
 * code and takes only the result.
 */
package com.bx.core.event;

import com.bx.core.bean.H5PayResult;
import com.bx.repository.model.wywk.BaseModel;
import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class H5PayEvent extends BaseModel implements Serializable {
    public H5PayResult h5PayResult;

    public H5PayEvent(H5PayResult h5PayResult) {
        this.h5PayResult = h5PayResult;
    }

    /**
     * The type comes first and the result second, the reverse of the order in which the fields are
     * set below, so createH5Pay("3", r) yields the same content as createYppPay(r).
     */
    public static H5PayEvent createH5Pay(String str, String str2) {
        AppMethodBeat.i(6922);
        H5PayResult result = new H5PayResult();
        result.payresult = str2;
        result.paytype = str;
        H5PayEvent h5PayEvent = new H5PayEvent(result);
        AppMethodBeat.o(6922);
        return h5PayEvent;
    }

    public static H5PayEvent createYppPay(String str) {
        AppMethodBeat.i(6923);
        H5PayResult result = new H5PayResult();
        result.payresult = str;
        // Type codes are strings: "3" here, and "4", "5" and "6" in the factories below.
        result.paytype = "3";
        H5PayEvent h5PayEvent = new H5PayEvent(result);
        AppMethodBeat.o(6923);
        return h5PayEvent;
    }

    public static H5PayEvent createWxPay(String str) {
        AppMethodBeat.i(6924);
        H5PayResult result = new H5PayResult();
        result.payresult = str;
        result.paytype = "4";
        H5PayEvent h5PayEvent = new H5PayEvent(result);
        AppMethodBeat.o(6924);
        return h5PayEvent;
    }

    public static H5PayEvent createAliPay(String str) {
        AppMethodBeat.i(6925);
        H5PayResult result = new H5PayResult();
        result.payresult = str;
        result.paytype = "5";
        H5PayEvent h5PayEvent = new H5PayEvent(result);
        AppMethodBeat.o(6925);
        return h5PayEvent;
    }

    public static H5PayEvent createQQPay(String str) {
        AppMethodBeat.i(6926);
        H5PayResult result = new H5PayResult();
        result.payresult = str;
        result.paytype = "6";
        H5PayEvent h5PayEvent = new H5PayEvent(result);
        AppMethodBeat.o(6926);
        return h5PayEvent;
    }
}
