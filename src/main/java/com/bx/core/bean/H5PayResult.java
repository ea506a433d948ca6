/*
 * Serializable model over BaseModel holding an order id, a payment result flag and a payment type
 * as strings.
 */
package com.bx.core.bean;

import com.bx.repository.model.wywk.BaseModel;

import java.io.Serializable;

public class H5PayResult extends BaseModel implements Serializable {
    public String orderid;//订单id
    public String payresult;  //支付结果标识
    public String paytype;    //支付类型
}
