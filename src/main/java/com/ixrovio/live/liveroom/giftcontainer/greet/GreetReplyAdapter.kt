/*
 * Binds each GreetReplyBean to a row of the live_greet_reply_item layout. The bean's icon is
 * loaded into the image view and its name becomes the row text. A null bean, icon or name goes
 * through orEmpty, so the row still binds.
 */
package com.ixrovio.live.liveroom.giftcontainer.greet

import android.widget.TextView
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.GreetReplyBean
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder

/**
 * @Description 问候回复列表
 */
class GreetReplyAdapter(
    greetReplyBeans: MutableList<GreetReplyBean>?
) : BaseQuickAdapter<GreetReplyBean, BaseViewHolder>(R.layout.live_greet_reply_item, greetReplyBeans) {

    override fun convert(holder: BaseViewHolder, bean: GreetReplyBean?) {
        holder.itemView.run {
            requireViewById<YppImageView>(R.id.ivGreetReplyIcon).setShapeMode(1).setDefaultImageRes(true).load(bean?.icon.orEmpty())
            requireViewById<TextView>(R.id.tvGreetReplyContent).text = bean?.name.orEmpty()
        }
    }
}
