/*
 * Serializable category record: an optional id and name plus a game id.
 */
package com.bx.baseorder.repository.model

import java.io.Serializable

data class CatVo(
    val catId: String?,
    val catName: String?,
    val gameId: Long
) : Serializable
