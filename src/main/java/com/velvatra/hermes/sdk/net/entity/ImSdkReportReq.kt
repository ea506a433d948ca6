package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * One upload of the IM SDK's collected report items under one key.
 */
data class ImSdkReportReq(
    val key: String,
    val list: List<ImSdkReportItemReq>
) : Serializable
