/*
 * Binds FollowingDoing items into the item_following_doing list row. bindViewHolder forwards to
 * bindItemData, which sets the nickname, shows either the item's images or a placeholder depending
 * on dataType, and then calls onItemBound so subclasses can add their own binding without
 * repeating the base steps.
 */
package com.bx.im.view

import android.graphics.drawable.ColorDrawable
import android.view.View
import android.widget.TextView
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.im.R
import com.bx.im.repository.model.FollowingDoing
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.getResColor
import com.velvatra.util.log.LogUtil

open class FollowingDoingItemDelegate : BaseItemDelegate<FollowingDoing>(R.layout.item_following_doing) {

    override fun bindViewHolder(holder: BaseHolder, data: FollowingDoing, position: Int) {
        AppMethodBeat.i(50337)
        bindItemData(holder, data, position)
        AppMethodBeat.o(50337)
    }

    open fun bindItemData(holder: BaseHolder, data: FollowingDoing, position: Int) {
        AppMethodBeat.i(50336)
        holder.getView<TextView>(R.id.tv_nickname)?.text = data.nickname
        val dataType = data.dataType
        // Each branch sets every view's visibility explicitly, because rows are recycled and a
        // reused view would otherwise keep the previous item's state.
        when (dataType) {
            0 -> {
                holder.getView<YppImageView>(R.id.iv_avatar)?.loadUrl(data.avatar)
                holder.getView<View>(R.id.all_indicator)?.visibility = View.GONE
                holder.getView<YppImageView>(R.id.iv_icon)?.apply {
                    // A null or empty URL hides the icon instead of leaving a visible view with
                    // nothing loaded.
                    if (data.iconUrl.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        loadUrl(data.iconUrl)
                    }
                }
                holder.getView<YppImageView>(R.id.iv_float_icon)?.apply {
                    if (data.floatIcon.isNullOrEmpty()) {
                        visibility = View.GONE
                    } else {
                        visibility = View.VISIBLE
                        loadUrl(data.floatIcon)
                    }
                }
            }
            -1 -> {
                // For -1 the avatar becomes a solid placeholder color and only all_indicator is
                // shown.
                holder.getView<YppImageView>(R.id.iv_avatar)?.loadDrawable(ColorDrawable(getResColor(R.color.avatar_placeholder)))
                holder.getView<View>(R.id.all_indicator)?.visibility = View.VISIBLE
                holder.getView<YppImageView>(R.id.iv_icon)?.visibility = View.GONE
                holder.getView<YppImageView>(R.id.iv_float_icon)?.visibility = View.GONE
            }
            else -> {
                // Any other dataType only logs; the images keep whatever the row showed before,
                // while the nickname is still updated and onItemBound still runs.
                LogUtil.d("FollowingDoingListView bindItemData Error")
            }
        }
        onItemBound(data, position)
        AppMethodBeat.o(50336)
    }

    open fun onItemBound(data: FollowingDoing, position: Int) {
        AppMethodBeat.i(50338)
        // 子类覆盖此方法添加额外的绑定逻辑
        AppMethodBeat.o(50338)
    }
}
