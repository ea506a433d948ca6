package com.velvatra.android.h5container.module

import com.alibaba.fastjson.JSONObject
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * The share module's type; H5Manager keeps the app's subclass, and each page's web view makes one,
 * which the page starts with [init] and ends with [destroy].
 */
abstract class H5ShareModule {
    open fun onCreate() {}

    open fun onDestroy() {}

    abstract fun share(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit)

    abstract fun onEvent(event: H5Event)

    abstract fun initRightButton(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit)

    fun init() = onCreate()

    fun destroy() = onDestroy()
}
