package com.ixrovio.live.pages.api.bean.res

/** One page of a list: its items, whether it is the last page, the cursor (`anchor`) for the next, the list's total `count`, and the `scheme` of its "more" page. */
data class BaseListBean<T>(
    @JvmField var list: List<T>? = null,
    @JvmField var end: Boolean = false,
    @JvmField var anchor: String? = null,
    @JvmField var count: Int = 0,
    @JvmField var scheme: String? = null
)
