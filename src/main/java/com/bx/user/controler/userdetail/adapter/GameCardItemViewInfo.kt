/*
 * Pairs a game card model with the view type that GameCardAdapter uses to choose its delegate.
 */
package com.bx.user.controler.userdetail.adapter

import com.bx.user.net.model.GameCardListItem
import com.velvatra.adapter.entity.MultiItemEntity

class GameCardItemViewInfo(private val type: Int, val info: GameCardListItem?) : MultiItemEntity {
    override fun getItemType(): Int {
        return type
    }
}
