/*
 * Binds one comment record to a reused list row: avatar, name, optional level and medal badges
 * from the author's label list, an optional quoted reply, the comment text and a formatted time.
 * Badge visibility is reset before the label loop turns badges back on, so that order matters for
 * recycled rows.
 */
package com.ixrovio.basemoments.tutorial.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.basemoments.R
import com.ixrovio.basemoments.data.response.CommentDTO
import com.mivomex.common.util.DateUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class TutorialCommentListAdapter(data: ArrayList<CommentDTO>?) : BaseQuickAdapter<CommentDTO, BaseViewHolder>(R.layout.basemoments_item_comment_layout, data) {
    override fun convert(holder: BaseViewHolder, item: CommentDTO) {
        // When the patch dispatcher reports the call as handled, binding is skipped entirely,
        // including the trace marks below.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(holder, item), this, false, 1906, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32548)

        val ivAvatar = holder.itemView.requireViewById<YppImageView>(R.id.ivAvatar)
        ivAvatar.setShapeMode(1).load(item.userInfo?.avatar)
        ivAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP)
        holder.itemView.requireViewById<TextView>(R.id.tvUsername).text = item.userInfo?.username

        val ivUserLevel = holder.itemView.requireViewById<YppImageView>(R.id.ivUserLevel)
        // Both badges are hidden first so that a recycled row whose new item lacks these labels
        // does not keep a badge from an earlier item; a null label list leaves both hidden.
        ivUserLevel.visibility = View.GONE
        val ivMedal = holder.itemView.requireViewById<YppImageView>(R.id.ivMedal)
        ivMedal.visibility = View.GONE

        /**
         * @see TutorialLabelType.USER_LEVEL USER_LEVEL.2
         * @see TutorialLabelType.USER_MEDAL USER_MEDAL.8
         */
        item.userInfo?.labelList?.forEach { label ->
            when (label.type) {
                // Only types 2 and 8 are handled and any other label type is ignored; if a type
                // occurs more than once, the last label's URL is the one loaded.
                TutorialLabelType.USER_LEVEL -> {
                    holder.itemView.requireViewById<YppImageView>(R.id.ivUserLevel).visibility = View.VISIBLE
                    holder.itemView.requireViewById<YppImageView>(R.id.ivUserLevel).load(label.param?.url)
                }
                TutorialLabelType.USER_MEDAL -> {
                    holder.itemView.requireViewById<YppImageView>(R.id.ivMedal).visibility = View.VISIBLE
                    holder.itemView.requireViewById<YppImageView>(R.id.ivMedal).load(label.param?.url)
                }
            }
        }

        // A null or empty reply text hides the whole reply block; otherwise the reply author's
        // name is shown with a leading @, so username "abc" becomes "@abc".
        if (TextUtils.isEmpty(item.replyCommentContent)) {
            holder.itemView.requireViewById<LinearLayoutCompat>(R.id.llReply).visibility = View.GONE
        } else {
            holder.itemView.requireViewById<LinearLayoutCompat>(R.id.llReply).visibility = View.VISIBLE
            holder.itemView.requireViewById<TextView>(R.id.tvReplyName).text = "@" + item.replyUserInfo.username
            holder.itemView.requireViewById<TextView>(R.id.tvReplyContent).text = item.replyCommentContent
        }

        holder.itemView.requireViewById<TextView>(R.id.tvCommentContent).text = item.content
        holder.itemView.requireViewById<TextView>(R.id.tvTime).text = DateUtil.getFormatTime(item.createTime)

        // Clicks on the avatar and on the reply name are registered as child-view clicks on the
        // adapter rather than handled here.
        holder.addOnClickListener(R.id.ivAvatar)
        holder.addOnClickListener(R.id.tvReplyName)

        AppMethodBeat.o(32548)
    }
}
