package com.bx.h5.openapi.net;

import com.elralix.pay.entity.QQWalletPayItem;
import com.elralix.pay.entity.UnionPayItem;
import com.elralix.pay.entity.WxPackage;

import java.io.Serializable;

/**
 * The server's answer to paying an H5 order: its state ("PAID" once settled) and the prepay data
 * of the channel chosen; after a balance payment, the user's balance left.
 */
public class PayResultMo implements Serializable {
    public String orderNo;
    public String state;
    public String alipayPrepay;
    public WxPackage weixinPrepay;
    public UnionPayItem unionPayPrepay;
    public QQWalletPayItem qqPayPrepay;
    public String userBalance;
}
