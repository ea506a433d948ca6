// Stand-in for the QQ wallet open pay SDK (com.tencent.mobileqq.openpay), which the registry does
// not serve.
package com.tencent.mobileqq.openpay.api;

import com.tencent.mobileqq.openpay.data.base.BaseApi;

public interface IOpenApi {
    boolean isMobileQQInstalled();

    boolean isMobileQQSupportApi(String api);

    boolean execApi(BaseApi api);
}
