/*
 * Binds a notice item for MsgUnionModel lists from one of two sources. If a NoticeSimpleInfo
 * pattern is present, it is used; otherwise the model's own avatar, title and highlighted content
 * are shown. In both cases the time, the button bar and the handled-state label come from the
 * model. The reject and accept buttons are registered as child clicks, so the adapter's listener
 * handles them.
 */
package com.ixrovio.im.session.viewholder

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.MsgUnionModel
import com.ixrovio.im.data.bean.NoticeSimpleInfo
import com.ixrovio.im.helper.ContentLightUtil
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.adapter.provider.BaseItemProvider

class NoticeAnchorViewHolder : BaseItemProvider<MsgUnionModel>() {

    override fun getItemViewType(): Int = 0

    override fun getLayoutId(): Int = R.layout.im_item_anchor

    override fun convert(holder: BaseViewHolder, data: MsgUnionModel?, position: Int) {
        bindAnchor(holder, data, position)
    }

    fun bindAnchor(holder: BaseViewHolder, msgUnionModel: MsgUnionModel?, pos: Int) {
        val unionPattern: NoticeSimpleInfo? = msgUnionModel?.pattern
        val anchorAvatar = holder.getView<YppImageView>(R.id.ivAnchorAvatar)
        val anchorTitle = holder.getView<TextView>(R.id.tvTitle)
        val anchorContent = holder.getView<TextView>(R.id.tvContent)
        val anchorTime = holder.getView<TextView>(R.id.tvDate)
        val handledResult = holder.getView<TextView>(R.id.tvState)
        if (unionPattern == null){
            // Without a pattern, the avatar is shown even when senderAvatar is null or empty.
            anchorAvatar.visibility = View.VISIBLE
            anchorAvatar.load(msgUnionModel?.senderAvatar)
            anchorTitle.text = msgUnionModel?.title
            val content:CharSequence? = ContentLightUtil.highlightContent(msgUnionModel?.content,msgUnionModel?.highlightedText)
            anchorContent.text = content
            // LinkMovementMethod lets clickable spans in the highlighted text respond to taps. The
            // pattern branch does not set it.
            anchorContent.movementMethod = LinkMovementMethod.getInstance()
        }else{
            if (!TextUtils.isEmpty(unionPattern.avatar)) {
                anchorAvatar.visibility = View.VISIBLE
                anchorAvatar.load(unionPattern.avatar)
            } else {
                anchorAvatar.visibility = View.GONE
            }
            anchorTitle.text = unionPattern.title
            anchorContent.text = unionPattern.content
        }

        // A null model leaves the time, button bar and state label unchanged.
        msgUnionModel?.let {
            anchorTime.text = it.createTimeStr
            holder.setGone(R.id.rlBottomBtn,it.isbutton)
            // The flag is true only when there are no buttons and handledResult has text. For
            // example, isbutton false with a non-empty result gives true, while isbutton true
            // gives false whatever the result.
            holder.setGone(R.id.tvState,!it.isbutton && !TextUtils.isEmpty(it.handledResult))
            handledResult.text = it.handledResult
        }

        holder.addOnClickListener(R.id.tvReject)
        holder.addOnClickListener(R.id.tvAccept)
    }
}
