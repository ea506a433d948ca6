package com.velvatra.hermes.sdk.net.entity

import java.io.Serializable

/**
 * One page of a batch sync; end is true on the last page.
 */
data class PageResult<T>(
    val list: List<T>? = null,
    val end: Boolean = false
) : Serializable {
    /** The number of items on this page. */
    val count: Int
        get() = list?.size ?: 0
}
