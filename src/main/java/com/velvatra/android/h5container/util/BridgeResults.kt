package com.velvatra.android.h5container.util

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.android.h5container.web.ResponseData

/**
 * Answers the page's call with one value: {"code":0,"msg":"","result":{key: value}}.
 */
fun sendBridgeValue(bridgeContext: H5BridgeContext, h5Event: H5Event?, key: String, value: Any?) {
    val result = JSONObject()
    result[key] = value
    bridgeContext.sendBridgeResult(h5Event, ResponseData(0, "", result))
}
