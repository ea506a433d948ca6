/*
 * Serializable holder pairing two nullable schema strings with a nullable game card list.
 */
package com.bx.user.net.model

import java.io.Serializable

data class GameCardResult(
    val gameCardListSchema: String?,
    val addGameCardSchema: String?,
    val gameCardInfoVOList: List<GameCardListItem>?
) : Serializable
