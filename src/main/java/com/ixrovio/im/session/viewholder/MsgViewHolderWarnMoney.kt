/*
 * Binds a warning row whose text is fixed in code rather than read from the message. The text
 * reminds the user to protect their money when talking to strangers.
 */
package com.ixrovio.im.session.viewholder

import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.msg.IMMessageWrapper
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity

class MsgViewHolderWarnMoney : ItemViewDelegate {

    override fun convert(holder: BaseViewHolder, entity: MultiItemEntity, position: Int) {
        bindWarnMoneyMessage(holder, entity as IMMessageWrapper, position)
    }

    override fun getLayoutId(): Int {
        return R.layout.im_msg_item_warn_money
    }

    fun bindWarnMoneyMessage(holder: BaseViewHolder?, wrapper: IMMessageWrapper?, position: Int) {
        // If the holder is null or the view is not found, the ?. chain skips the update without
        // error.
        holder?.itemView?.findViewById<TextView>(R.id.tvWarnContent)?.apply {
            text = "与陌生人沟通，请注意保护个人资金安全"
        }
    }

}
