/*
 * A nullable title and text pair, held in lists by GameCardListItem.
 */
package com.bx.user.net.model

import java.io.Serializable

data class GameCardPortion(val text: String?, val title: String?) : Serializable {
}
