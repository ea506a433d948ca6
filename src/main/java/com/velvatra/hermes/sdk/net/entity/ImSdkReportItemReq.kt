package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * One reported measurement: its kind (key) and its value.
 */
data class ImSdkReportItemReq(
    val key: String?,
    val value: String
) : Serializable
