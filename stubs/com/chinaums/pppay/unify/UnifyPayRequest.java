// Stand-in for the ChinaUMS unified pay SDK (com.chinaums.pppay), which the registry does not
// serve: the request the app fills in (pay data and channel code).
package com.chinaums.pppay.unify;

public class UnifyPayRequest {
    public String payData;
    public String payChannel;
}
