package com.velvatra.android.h5container.module

import com.velvatra.android.h5container.web.H5BridgeContext

/**
 * Opens the app's payment for a page's order (PayPlugin) and reports whether it was paid.
 */
interface H5PayModule {
    fun openPayment(bridgeContext: H5BridgeContext, payId: String?, price: String?, result: (Boolean) -> Unit)
}
