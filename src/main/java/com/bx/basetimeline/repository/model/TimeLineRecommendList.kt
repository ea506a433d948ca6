/*
 * Serializable page of recommendations, in which end and list may both be null.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimeLineRecommendList(val end: Boolean?, val list: List<TimeLineRecommend>?) : Serializable
