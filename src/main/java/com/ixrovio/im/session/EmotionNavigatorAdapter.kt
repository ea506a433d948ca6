/*
 * Renders a row of image tabs from a list of image URL strings and marks one of them as selected.
 * selectedPosition starts at 0, so the first tab is marked before any call. setSelectedPosition
 * stores a new index and rebinds every item, and convert then shows tvNavigator only on the
 * matching position.
 */
package com.ixrovio.im.session

import android.view.View
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.avenger.base.PatchDispatcher

/**
 * @description 表情总导航的适配器，即每页表情与表情尾项的控制类
 */
class EmotionNavigatorAdapter(
    private val images: ArrayList<String>,
) : BaseQuickAdapter<String, BaseViewHolder>(
                    R.layout.im_emotions_pager_title,images){
    /**
     * Adapter position of the marked tab; a value outside 0 until the item count leaves no tab
     * marked.
     */
    private var selectedPosition: Int = 0

    init {
        AppMethodBeat.i(48701)
        AppMethodBeat.o(48701)
    }

    override fun convert(holder: BaseViewHolder, s: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, s), this, false, 1619, 0).isSupported) {
            return
        }
        AppMethodBeat.i(48693)
        val viewItem = holder.itemView
        viewItem.requireViewById<YppImageView>(R.id.yIvContent)
            .load(s)
        // Only the item whose holder.adapterPosition equals selectedPosition shows tvNavigator. Every other
        // item is set GONE explicitly, because a recycled view would otherwise keep its old
        // visibility.
        if (selectedPosition == holder.adapterPosition) {
            val tvNavigator = viewItem.requireViewById<TextView>(R.id.tvNavigator)
            tvNavigator.visibility = View.VISIBLE
        } else {
            val tvNavigator = viewItem.requireViewById<TextView>(R.id.tvNavigator)
            tvNavigator.visibility = View.GONE
        }
        AppMethodBeat.o(48693)
    }

    fun setSelectedPosition(selectedPosition: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(selectedPosition), this, false, 1619, 1).isSupported) {
            return
        }
        AppMethodBeat.i(48698)
        this.selectedPosition = selectedPosition
        // A full refresh rebinds both the old and the new tab: moving from 1 to 3 among five tabs
        // makes convert hide tvNavigator on 1 and show it on 3.
        notifyDataSetChanged()
        AppMethodBeat.o(48698)
    }
}
