/*
 * Serializable coupon record with five public string fields and no validation; toString renders
 * every field on one line.
 */
package com.bx.baseim.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;

public class CouponBean implements Serializable {
    public String couponName;
    public String money;
    public String catName;
    public String limitMoney;
    public String expireDate;

    /**
     * Each value is joined to its field name inside single quotes, so a null field prints as
     * couponName='null' rather than failing.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(28917);
        String s = "CouponBean{" +
                "couponName='" + couponName + '\'' +
                ", money='" + money + '\'' +
                ", catName='" + catName + '\'' +
                ", limitMoney='" + limitMoney + '\'' +
                ", expireDate='" + expireDate + '\'' +
                '}';
        AppMethodBeat.o(28917);
        return s;
    }
}
