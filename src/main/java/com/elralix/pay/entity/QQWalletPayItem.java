package com.elralix.pay.entity;

import java.io.Serializable;

/**
 * The prepay data of a QQ wallet order, as the server sends it; callbackScheme is set by the app.
 */
public class QQWalletPayItem implements Serializable {
    public String appId;
    public String nonceStr;
    public String prepayId;
    public String mchId;
    public String sign;
    public String signType;
    public String pubAcc;
    public String pubAccHint;
    public String callbackScheme;
}
