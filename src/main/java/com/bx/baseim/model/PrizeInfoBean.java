/*
 * Serializable prize record holding money and type strings plus a list of CouponBean entries.
 */
package com.bx.baseim.model;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.Serializable;
import java.util.List;

/**
 * <b>Description：</b> 中奖数据类<br>
 */
public class PrizeInfoBean implements Serializable {

    public String money;
    public String type;
    public List<CouponBean> coupon;

    /**
     * The coupon list prints through each CouponBean's own toString, and a null list prints as
     * null.
     */
    @Override
    public String toString() {
        AppMethodBeat.i(28989);
        String s = "PrizeInfoBean{" +
                "money='" + money + '\'' +
                ", type='" + type + '\'' +
                ", coupon=" + coupon +
                '}';
        AppMethodBeat.o(28989);
        return s;
    }
}
