/*
 * Singleton that groups analytics page names; its initializer registers one page-id mapping with
 * AliyunAnalyticUtils the first time the object is accessed.
 */
package com.bx.basewallet

import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.soraka.trace.core.AppMethodBeat

object WalletAnalyticConstants {
    init {
        AppMethodBeat.i(2464)
        AliyunAnalyticUtils.registerPageId("page_ImmediatePay", "PageId-EC3GD645")
        AppMethodBeat.o(2464)
    }

    /**
     * 充值页面
     */
    object PageRechargeMoney {

        object ELEMENTID
    }

    /**
     * 立即支付
     */
    object PageImmediatePay
}
