/*
 * Pairs one topic item with a list of simple timeline entries; either may be null and neither has
 * a default.
 */
package com.bx.basetimeline.repository.model.topic

import com.bx.basetimeline.repository.model.TimelineTopicItemVO
import java.io.Serializable

data class TimelineTopicRecVO(
    val timelineTopicItemVO: TimelineTopicItemVO?,
    val timelineSimpleList: List<TimeLineSimpleList>?
) : Serializable
