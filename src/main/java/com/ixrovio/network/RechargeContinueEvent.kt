package com.ixrovio.network

/**
 * 继续付款
 */
class RechargeContinueEvent(traceId: String?)
