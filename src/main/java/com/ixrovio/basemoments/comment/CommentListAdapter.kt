/*
 * Fills one comment row from a CommentInfo: the author's name, level icon, medal, avatar with an
 * optional frame, an optional quoted reply, the comment text and its time. Rows are recycled, so
 * each optional part is explicitly shown or hidden on every bind. The avatar and the reply name
 * are registered as child click targets, so taps on them reach the adapter's host.
 */
package com.ixrovio.basemoments.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.CommentInfo
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.DateUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * name:CommentListAdapter
 *
 * desc:评论列表适配器
 */
class CommentListAdapter(comments: ArrayList<CommentInfo>) : BaseQuickAdapter<CommentInfo, BaseViewHolder>(R.layout.basemoments_item_comment_layout, comments) {

    override fun convert(viewHolder: BaseViewHolder, commentInfo: CommentInfo) {
        // Every view is found with requireViewById, so a layout lacking any of these ids throws
        // instead of skipping the field.
        viewHolder.itemView.requireViewById<TextView>(R.id.tvUsername).text = commentInfo.username
        viewHolder.itemView.requireViewById<YppImageView>(R.id.ivUserLevel).load(commentInfo.levelIcon)
        viewHolder.itemView.requireViewById<YppImageView>(R.id.ivMedal).load(commentInfo.userMedal)
        // The avatar gets a 1-width border before loading. The scale type is set just below.
        viewHolder.itemView.requireViewById<YppImageView>(R.id.ivAvatar).setBorderWidth(1).load(commentInfo.avatar)
        viewHolder.itemView.requireViewById<YppImageView>(R.id.ivAvatar).run {
            this.scaleType = ImageView.ScaleType.CENTER_CROP
        }

        //头像框
        if (!TextUtils.isEmpty(commentInfo.avatarFrame)) {
            // The frame is aligned to the avatar view before its image loads.
            viewHolder.itemView.requireViewById<XxqAvatarDecorationView>(R.id.viewDecoration).run {
                this.visibility = View.VISIBLE
                this.alignToAvatar(viewHolder.itemView.requireViewById<YppImageView>(R.id.ivAvatar))
            }
            viewHolder.itemView.requireViewById<XxqAvatarDecorationView>(R.id.viewDecoration).load(commentInfo.avatarFrame)
        } else {
            // Hiding the frame here clears a frame left over from a previously bound recycled row.
            viewHolder.itemView.requireViewById<XxqAvatarDecorationView>(R.id.viewDecoration).visibility = View.GONE
        }

        // An empty replyContent hides the whole reply block. Otherwise the block shows the reply
        // author's name prefixed with "@" plus the reply text.
        if (TextUtils.isEmpty(commentInfo.replyContent)) {
            viewHolder.itemView.requireViewById<LinearLayoutCompat>(R.id.llReply).visibility = View.GONE
        } else {
            viewHolder.itemView.requireViewById<LinearLayoutCompat>(R.id.llReply).visibility = View.VISIBLE
            viewHolder.itemView.requireViewById<TextView>(R.id.tvReplyName).text = "@${commentInfo.replyUsername}"
            viewHolder.itemView.requireViewById<TextView>(R.id.tvReplyContent).text = commentInfo.replyContent
        }

        viewHolder.itemView.requireViewById<TextView>(R.id.tvCommentContent).text = commentInfo.content
        // createTime is turned into display text by DateUtil.getFormatTime.
        viewHolder.itemView.requireViewById<TextView>(R.id.tvTime).text = DateUtil.getFormatTime(commentInfo.createTime)
        // These ids become child click targets.
        viewHolder.addOnClickListener(R.id.ivAvatar)
        viewHolder.addOnClickListener(R.id.tvReplyName)
    }
}
