/*
 * Request body extending BxBaseRequest with nullable timeline and topic ids and a non-null integer
 * hotType.
 */
package com.bx.basetimeline.repository.model

import com.bx.core.net.BxBaseRequest

data class TimelineHotChangeRequest(
    val timelineId:String? ,
    val topicId:String? ,
    val hotType:Int,
) : BxBaseRequest()
