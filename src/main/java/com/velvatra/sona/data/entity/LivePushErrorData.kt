package com.velvatra.sona.data.entity

/**
 * A live push's failure: its code and text.
 */
data class LivePushErrorData(val code: String, val message: String? = null)
