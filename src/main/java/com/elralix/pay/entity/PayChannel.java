/*
 * Defines the string codes that identify payment channels, and PayConvertUtil compares channel
 * values against the union codes. The nested annotation has source retention, so it is dropped at
 * compile time and can't be seen through reflection.
 */
package com.elralix.pay.entity;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class PayChannel {
    public static final String QQ_WALLET = "QQ";

    public static final String WEIXIN = "WEIXIN";
    public static final String ALIPAY = "ALIPAY";
    public static final String BALANCE = "BALANCE";
    public static final String WEIXIN_SERVICE = "WEIXIN_SERVICE";

    public static final String UNION_PAY = "UNION_PAY";
    public static final String PCREDIT = "PCREDIT";

    public static final String UNION_WEIXIN = "UNION_WEIXIN";
    public static final String UNION_ALIPAY = "UNION_ALIPAY";

    @Retention(RetentionPolicy.SOURCE)
    public @interface payChannel {
    }
}
