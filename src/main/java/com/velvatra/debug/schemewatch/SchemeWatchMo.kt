package com.velvatra.debug.schemewatch

/** The scheme that opened a page, as the scheme watch window shows it, with a note beside it. */
data class SchemeWatchMo(val scheme: String, val desc: String)
