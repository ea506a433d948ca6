// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay), which the registry does
// not serve: the fields every request carries.
package com.tencent.mobileqq.openpay.data.base;

public abstract class BaseApi {
    public String appId;
    public String serialNumber;
    public String callbackScheme;

    public boolean checkParams() {
        return appId != null && appId.length() > 0 && serialNumber != null && serialNumber.length() > 0;
    }
}
