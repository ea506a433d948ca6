/*
 * Renders game card items through two delegates, chosen by each item's type.
 */
package com.bx.user.controler.userdetail.adapter

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate

class GameCardAdapter(private val toUid: String?, val items: MutableList<GameCardItemViewInfo>) :
    BaseMultiItemQuickAdapter<GameCardItemViewInfo, BaseViewHolder>(items) {
    init {
        AppMethodBeat.i(13593)
        // Type 1 items bind as full game cards for toUid; type 2 items use the more-item delegate.
        addItemViewDelegate(1, GameCardItemDelegate(toUid) as ItemViewDelegate<GameCardItemViewInfo>)
        addItemViewDelegate(2, GameCardMoreItemDelegate() as ItemViewDelegate<GameCardItemViewInfo>)
        AppMethodBeat.o(13593)
    }
}
