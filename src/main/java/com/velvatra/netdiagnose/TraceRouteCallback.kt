/*
 * Receives trace output text and each trace's success or failure result.
 */
package com.velvatra.netdiagnose

interface TraceRouteCallback {
    fun onText(text: String)
    fun onFailed(code: Int, reason: String)
    fun onSuccess(msg: String)
}
