/*
 * Plain serializable holder for an order id, a payment type code and a payment result string.
 */
package com.elralix.model.container.entity.wechat;

import java.io.Serializable;

public class H5PayResult extends BaseModel implements Serializable {
    public String orderid;// 订单号
    public String paytype;// 支付方式
    public String payresult;// 支付结果
}
