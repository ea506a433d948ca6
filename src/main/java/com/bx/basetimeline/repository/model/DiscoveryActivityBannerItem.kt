/*
 * Holds one discovery page banner entry as a serializable list item and reports its view type to
 * the list adapter through IType. Every text field accepts null and defaults to empty, but
 * itemType must be supplied.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.base.list.adapter.IType
import java.io.Serializable

/**
 * 发现页活动banner
 */
data class DiscoveryActivityBannerItem(val scheme: String? = "",
                                       val desc: String? = "",
                                       val title: String? = "",
                                       val subTitle: String? = "",
                                       val appkitContentId: String? = "",
                                       val imageUrl: String? = "",
                                       var itemType: Int,
                                       var shadeColor: String? = "") : Serializable, IType {
    /**
     * Returns itemType as is, and since itemType is a var, the reported view type changes if it is
     * reassigned.
     */
    override fun getType(): Int {
        return itemType
    }
}
