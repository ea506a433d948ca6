// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay), which the registry does
// not serve: a pay request, valid when every field the wallet needs is present.
package com.tencent.mobileqq.openpay.data.pay;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public class PayApi extends BaseApi {
    public long timeStamp;
    public String nonce;
    public String tokenId;
    public String bargainorId;
    public String sig;
    public String sigType;
    public String pubAcc;
    public String pubAccHint;

    @Override
    public boolean checkParams() {
        return super.checkParams() && callbackScheme != null && nonce != null && timeStamp > 0
                && tokenId != null && bargainorId != null && sig != null && sigType != null;
    }
}
