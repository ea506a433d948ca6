/*
 * Carries nullable guide text, scheme and topic id, plus two non-null integer limits for time and
 * count.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class PublishGuideBO(
    val title: String?,
    val content: String?,
    val scheme: String?,
    val guideTopicId: String?,
    val timeLimit: Int,
    val countLimit: Int
) : Serializable
