package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * The prepay data of a WeChat order, as the server sends it.
 */
public class WxPackage implements Serializable {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String noncestr;
    public String timestamp;
    public String packageValue;
    public String sign;
    public String extra;
}
