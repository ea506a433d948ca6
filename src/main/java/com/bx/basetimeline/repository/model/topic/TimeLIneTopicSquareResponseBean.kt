/*
 * Holds one page of topic items, a paging anchor and an end-of-list flag.
 */
package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

data class TimeLIneTopicSquareResponseBean(
    val list: List<TimelineTopicItemVO>?,
    val anchor: String? = "",
    val end: Boolean,
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode, copy and toString ignore it.
     */
    var categoryId = 0L

    var listType = 0
}
