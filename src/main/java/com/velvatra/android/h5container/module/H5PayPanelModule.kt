/*
 * Internal pay-panel contract that adds to the H5BaseModule lifecycle a pay call, which reports an
 * Int result code through a callback.
 */
package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject

internal interface H5PayPanelModule : H5BaseModule {
    /**
     * @param params 支付的参数
     */
    fun pay(params: JSONObject?, resultCallback: ((resultCode: Int) -> Unit))
}
