/*
 * Carries one page of topic items plus its paging anchor and end flag.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class TimelineTopicListVO @JvmOverloads constructor(
    val list: List<TimelineTopicItemVO>,
    val anchor: String?,
    val end: Boolean,
    val squareScheme: String? = "",
    val moduleType: Int = 0,
    val moduleName: String? = ""
) : Serializable
