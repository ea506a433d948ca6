/*
 * Answers audio calls with fixed replies: getState always returns 1, startRecord calls back at
 * once with two empty strings, and init and onDestroy do nothing.
 */
package com.ixrovio.h5container.module

import com.velvatra.android.h5container.module.H5AudioModule
import com.velvatra.android.h5container.web.H5BridgeContext

class XxqH5AudioModule : H5AudioModule {

    override fun getState(h5BridgeContext: H5BridgeContext): Int {
        return 1
    }

    override fun startRecord(h5BridgeContext: H5BridgeContext, type: Int, callback: (String, String) -> Unit) {
        callback("", "")
    }

    override fun init() {

    }

    override fun onDestroy() {
    }

}
