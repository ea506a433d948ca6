package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The body of a coupon receive request (TimeLineService.receiveCoupon). Nothing in the tree builds one yet.
 */
public class TimelineCouponRequest implements Serializable {
}
