/*
 * Serializable banner record whose four fields may each be null.
 */
package com.bx.basetimeline.repository.model

import java.io.Serializable

data class RecommendBanner(
    val scheme: String?,
    val imageUrl: String?,
    val appkitContentId: String?,
    val desc: String?
): Serializable
