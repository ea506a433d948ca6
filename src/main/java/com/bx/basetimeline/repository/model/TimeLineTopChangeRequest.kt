/*
 * Request body extending BxBaseRequest with a nullable timeline id and top flag.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

data class TimeLineTopChangeRequest(
    val timelineId: String?,
    val isTop : Boolean?,
) : BxBaseRequest()
