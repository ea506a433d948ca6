/*
 * Serializable top bar state: an optional list of TopBarItem tabs and an optional index.
 */
package com.elralix.model.home.data

import java.io.Serializable

class TopBarInfo : Serializable {

    companion object {
        const val TOP_BAR_TAB_TYPE_EXPAND = 1
        const val TOP_BAR_TAB_TYPE_ROOM = 2
    }

    var tabs: List<TopBarItem>? = null
    var index: Int? = null
}
