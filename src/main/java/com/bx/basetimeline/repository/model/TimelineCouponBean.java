package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * A coupon a timeline carries. status: 1 can be received, 2 received (to use), 3 none left.
 */
public class TimelineCouponBean implements Serializable {
    public String couponId;
    public String title;
    public String subtitle;
    public String amount;
    public String catLimit;
    public String dateLimit;
    public int status;
    public int remainCount;
    public boolean myself;
    public String toUseScheme;
}
