/*
 * Gives list items a fixed layout resource; binding only sets one child view's height to 115 dp
 * and reads nothing from the item or position. convert casts the generic entity and hands off to
 * setCardHeight.
 */
package com.bx.user.controler.userdetail.adapter

import android.view.View
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.user.R
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.delegate.ItemViewDelegate
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.dp

class GameCardMoreItemDelegate : ItemViewDelegate<MultiItemEntity> {
    override fun getLayoutId(): Int {
        return R.layout.K
    }

    override fun convert(holder: BaseViewHolder, item: MultiItemEntity?, position: Int) {
        AppMethodBeat.i(13615)
        // The cast to GameCardItemViewInfo? lets null through but throws ClassCastException if
        // this delegate is handed an entity of another type.
        setCardHeight(holder, item as GameCardItemViewInfo?, position)
        AppMethodBeat.o(13615)
    }

    fun setCardHeight(
        holder: BaseViewHolder,
        item: GameCardItemViewInfo?,
        position: Int
    ) {
        AppMethodBeat.i(13614)

        val itemView = holder.getView<View>(R.id.o0)
        val layoutParams = itemView.layoutParams

        layoutParams.height = 115.dp
        // Assigning layoutParams back makes the view request a new layout; changing the height
        // field alone does not.
        itemView.layoutParams = layoutParams

        AppMethodBeat.o(13614)
    }
}
