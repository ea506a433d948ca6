package com.ixrovio.live.pages.api.bean.res

import java.io.Serializable

/**
 * One board page of the list banner (ListBannerLoader): which board its tag names, the board's
 * title and entries, its background and the page a tap opens (empty for the board's default).
 */
class ToplistBean(
    var tag: String = "",
    var title: String? = null,
    var toplist: List<TopListSimpleInfo>? = null,
    var bgRes: Int = 0,
    var jumpUrl: String? = null
) : Serializable
