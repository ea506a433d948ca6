/*
 * Renders a couple-type chat message. The base class binds the shared message parts first, then
 * the CouplePatterInfo carried by the wrapper fills the business name, a rounded image, a title
 * and an optional subtitle. The adapter reaches it through convert, which casts the item to
 * IMMessageWrapper.
 */
package com.ixrovio.im.session.viewholder

import android.text.TextUtils
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.CouplePatterInfo
import com.ixrovio.im.msg.IMMessageWrapper
import com.ixrovio.im.session.MessageAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil

class MsgViewHolderCouple(msgAdapter: MessageAdapter) : BaseMsgViewHolder(msgAdapter) {

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        bindMessage(holder, entity as IMMessageWrapper, position)
    }

    override fun getContentLayout(): Int {
        return R.layout.im_item_cp_message
    }

    override fun bindMessage(holder: BaseViewHolder, wrapper: IMMessageWrapper, position: Int) {
        super.bindMessage(holder, wrapper, position)
        val patternInfo = wrapper.patternInfo
        // This is a smart cast. Any other pattern type leaves these views untouched, and only the
        // container below is made visible.
        if (patternInfo is CouplePatterInfo) {
            holder.itemView.requireViewById<TextView>(R.id.tvCpMsg).text = patternInfo.businessName
            // The call converts 8 dp to pixels, and setCornerRadius returns the image view so that
            // load can be chained onto it.
            holder.itemView.requireViewById<YppImageView>(R.id.ivCpImg).setCornerRadius(LuxScreenUtil.dp2px(8f)).load(patternInfo.image)
            holder.itemView.requireViewById<TextView>(R.id.tvTitle).text = patternInfo.title
            // The flag passed here is true exactly when content has text.
            holder.setGone(R.id.tvSubTitle, !TextUtils.isEmpty(patternInfo.content))
            holder.itemView.requireViewById<TextView>(R.id.tvSubTitle).text = patternInfo.content
        }
        holder.setVisible(R.id.rlCpMessage, true)
    }
}
