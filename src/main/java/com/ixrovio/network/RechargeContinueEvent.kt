package com.ixrovio.network

/**
 * 继续付款
 */
class RechargeContinueEvent(traceId: String?) {
    /** The order the payment goes on with. */
    val orderId: String? = traceId
}
