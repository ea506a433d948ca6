/*
 * Binds a warning row as a standalone item delegate rather than a BaseMsgViewHolder. It shows the
 * wrapper's pushContent as text and an optional icon taken from warnIcon.
 */
package com.ixrovio.im.session.viewholder

import android.text.TextUtils
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView

class MsgViewHolderWarn : ItemViewDelegate {

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        bindWarnMessage(holder, entity as IMMessageWrapper, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_msg_item_warn
    }

    fun bindWarnMessage(holder: BaseViewHolder, wrapper: IMMessageWrapper, position: Int) {
        holder.itemView.requireViewById<TextView>(R.id.tvWarnContent).text = wrapper.pushContent
        // The flag is true only when warnIcon has text. The load on the next line runs in either
        // case.
        holder.setGone(R.id.ivWarnIcon, !TextUtils.isEmpty(wrapper.warnIcon))
        holder.itemView.requireViewById<YppImageView>(R.id.ivWarnIcon).load(wrapper.warnIcon)
    }

}
