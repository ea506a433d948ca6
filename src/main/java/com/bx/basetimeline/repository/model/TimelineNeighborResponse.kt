/*
 * Holds a serializable nearby-street response: a street text, a click-through link and its text,
 * and a nullable list of NearByGodItemBean entries.
 */
package com.bx.basetimeline.repository.model

import com.bx.basetimeline.repository.model.samecity.NearByGodItemBean
import java.io.Serializable

data class TimelineNeighborResponse(
    val nearStreetText: String?,
    val clickViewUrl: String?,
    val clickViewText: String?,
    val godList: List<NearByGodItemBean>?
) : Serializable
