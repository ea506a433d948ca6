package com.elralix.pay.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * The prepay data of a UnionPay order: a payment code, or the app prepay map (with "tn").
 */
public class UnionPayItem implements Serializable {
    public String qrCode;
    public Map<String, String> unionAppPrepay;
}
