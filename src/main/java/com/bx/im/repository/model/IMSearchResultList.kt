package com.bx.im.repository.model

import java.io.Serializable

/**
 * A group of IM search results: its title and type ("user", "group"), its results, and whether it
 * has more than it shows.
 */
class IMSearchResultList : Serializable {
    var title: String? = null
    var type: String? = null
    var hasMore: Boolean? = null
    var list: MutableList<IMSearchResult>? = null
}
