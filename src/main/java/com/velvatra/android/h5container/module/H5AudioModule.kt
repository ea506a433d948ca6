/*
 * Contract for audio recording from H5 pages: it reports recorder state as an Int and starts a
 * recording limited by maxTime, with status code and message returned through a callback.
 */
package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.web.H5BridgeContext

interface H5AudioModule {
    fun init()

    fun getState(context: H5BridgeContext): Int
    fun startRecord(
        context: H5BridgeContext,
        maxTime: Int,
        callback: (statusCode: String, msg: String) -> Unit
    )

    fun onDestroy()
}
