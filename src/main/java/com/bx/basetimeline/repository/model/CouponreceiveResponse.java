package com.bx.basetimeline.repository.model;

import java.io.Serializable;

/**
 * The answer to a coupon receive request. The server sends more; nothing reads its members yet.
 */
public class CouponreceiveResponse implements Serializable {
}
