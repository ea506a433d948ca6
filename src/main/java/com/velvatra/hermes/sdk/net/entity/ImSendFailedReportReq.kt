package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * The report of a message whose send failed: the error code, the message id and what went wrong.
 */
data class ImSendFailedReportReq(
    val code: Int,
    val msgId: String,
    val info: String
) : Serializable
