package com.ixrovio.live.pages.api.bean.res

/** One page of a list: its items, whether it is the last page, and the cursor (`anchor`) for the next. */
data class BaseListBean<T>(
    @JvmField var list: List<T>? = null,
    @JvmField var end: Boolean = false,
    @JvmField var anchor: String? = null
)
