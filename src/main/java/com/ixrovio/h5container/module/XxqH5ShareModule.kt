/*
 * Listens for share results from ShareResultObserve between onCreate, which adds the listener, and
 * onDestroy, which removes it. Each result is passed on to shareCallback when one is set. The
 * share, initRightButton and onEvent hooks have empty bodies.
 */
package com.ixrovio.h5container.module

import com.alibaba.fastjson.JSONObject
import com.ixrovio.h5container.ShareObserveListener
import com.ixrovio.h5container.ShareResultObserve
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.module.H5ShareModule
import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * 分享
 */
class XxqH5ShareModule : H5ShareModule() {

    /**
     * Null by default, so any result that arrives while it is unset is dropped.
     */
    private var shareCallback: ((Boolean, String) -> Unit)? = null
    private val shareObserveListener = object : ShareObserveListener {
        override fun onShareResult(success: Boolean, channel: String) {
            shareCallback?.invoke(success, channel)
        }
    }

    override fun onCreate() {
        ShareResultObserve.addListener(shareObserveListener)
    }

    override fun onDestroy() {
        ShareResultObserve.removeListener(shareObserveListener)
    }

    override fun onEvent(h5Event: H5Event) {

    }

    override fun share(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit) {

    }

    override fun initRightButton(context: H5BridgeContext, params: JSONObject?, callback: (Boolean, String) -> Unit) {

    }
}
