/*
 * Request body for the recommend-card query: four nullable strings.
 */
package com.elralix.recommendcard.repo

import java.io.Serializable

data class RecommendCardQueryRequest(
    val scene: String?,
    val action: String?,
    val page: String?,
    val type: String?
) : Serializable
