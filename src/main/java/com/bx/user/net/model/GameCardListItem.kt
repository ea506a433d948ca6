/*
 * Describes one game card: its category, nickname, style map, border, background and a list of
 * portions, all nullable.
 */
package com.bx.user.net.model

import java.io.Serializable

data class GameCardListItem(
    val catId: String?,
    val catName: String?,
    val gameCardId: String?,
    val catIcon: String?,
    val editSchema: String?,
    val gameNickName: String?,
    val styleConfig: Map<String, String>?,
    val border: String?,
    val background: String?,
    val gameCardPortions: List<GameCardPortion>?
) : Serializable {
}
