/*
 * Binds union message rows. Title, avatar and content come from pattern when it is present and
 * from the item's own fields otherwise. The date, the button row and the status text always come
 * from the item.
 */
package com.ixrovio.im.notification

import android.text.TextUtils
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.lux.widget.LuxAvatarView

/**
 * @Desc      : 公会列表
 */
internal class UnionListAdapter protected constructor() : BaseQuickAdapter<MsgUnionModel, BaseViewHolder>(0) {
    override fun convert(holder: BaseViewHolder, item: MsgUnionModel) {
        val pattern = item.pattern
        if (pattern == null) {
            holder.itemView.requireViewById<TextView>(R.id.tvTitle).text = item.title
            holder.itemView.requireViewById<LuxAvatarView>(R.id.ivUnionAvatar).load(item.senderAvatar)
            holder.itemView.requireViewById<TextView>(R.id.tvContent).text = item.content
        } else {
            holder.itemView.requireViewById<TextView>(R.id.tvTitle).text = pattern.title
            holder.itemView.requireViewById<LuxAvatarView>(R.id.ivUnionAvatar).load(pattern.avatar)
            holder.itemView.requireViewById<TextView>(R.id.tvContent).text = pattern.content
        }
        holder.itemView.requireViewById<TextView>(R.id.tvDate).text = item.createTimeStr
        holder.setVisible(R.id.rlBtn, item.isbutton)
        // The status shows only when there are no buttons and a handled result exists, so the
        // status and the button row never appear together.
        holder.setVisible(R.id.tvStatus, !item.isbutton && !TextUtils.isEmpty(item.handledResult))
        holder.itemView.requireViewById<TextView>(R.id.tvStatus).text = item.handledResult
        // Avatar, reject and accept are registered as clickable children on every row, including
        // rows whose buttons are hidden.
        holder.addOnClickListener(R.id.ivUnionAvatar)
        holder.addOnClickListener(R.id.tvReject)
        holder.addOnClickListener(R.id.tvAccept)
    }
}
