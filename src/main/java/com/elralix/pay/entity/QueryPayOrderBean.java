/*
 * Holds a pay-query reply; isSuccess is true only when payState equals "PAID" exactly, so null or
 * any other state counts as unpaid.
 */
package com.elralix.pay.entity;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class QueryPayOrderBean implements Serializable {
    public String payState;

    public QueryPayOrderBean() {
    }

    public boolean isSuccess() {
        AppMethodBeat.i(571);
        boolean equals = "PAID".equals(this.payState);
        AppMethodBeat.o(571);
        return equals;
    }
}
