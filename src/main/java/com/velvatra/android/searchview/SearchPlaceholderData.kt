package com.velvatra.android.searchview

import java.io.Serializable

/**
 * One hint the search box cycles through.
 */
class SearchPlaceholderData : Serializable {
    var text: String? = null
    var action: Int? = null
}
