/*
 * Wraps a nullable list of city timeline entries and a nullable last flag.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimelineCityListResponse(
    val last: Boolean?,
    val timelines: List<TimelineCityResponse>?
) : Serializable
