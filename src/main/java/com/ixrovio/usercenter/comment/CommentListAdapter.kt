/*
 * Binds each CommentItem into a uc_comment_item_layout row for a BaseQuickAdapter list. Each row
 * shows the avatar with an optional frame, the username, level and medal badges picked from the
 * label list, an optional quoted reply, the comment text and its formatted time. convert only
 * delegates to bindCommentItem, which PatchDispatcher can pre-empt. Rows are recycled, so every
 * optional view is set to VISIBLE or GONE on each bind, and stale state from a previous item never
 * survives. Avatar and reply-name taps are registered as child clicks for the adapter's listener
 * to handle.
 */
package com.ixrovio.usercenter.comment

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.user.model.CommonLabelBean
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.ixrovio.usercenter.R
import com.mivomex.common.util.DateUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.avenger.base.PatchDispatcher

class CommentListAdapter(data: ArrayList<CommentItem>?) : BaseQuickAdapter<CommentItem, BaseViewHolder>(R.layout.uc_comment_item_layout, data) {

    override fun convert(helper: BaseViewHolder, item: CommentItem) {
        AppMethodBeat.i(49799)
        bindCommentItem(helper, item);
        AppMethodBeat.o(49799)
    }

    /**
     * Every access goes through helper?. and item?., so a null helper turns the bind into a no-op.
     * A null item loads null images and sets null text.
     */
    private fun bindCommentItem(helper: BaseViewHolder?, item: CommentItem?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(helper, item), this, false, 806, 0).isSupported) {
            return
        }
        AppMethodBeat.i(49797)
        helper?.itemView?.findViewById<YppImageView>(R.id.ivAvatar)?.setShapeMode(1)?.load(item?.avatar)
        helper?.itemView?.findViewById<YppImageView>(R.id.ivAvatar)?.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The frame is shown, aligned to the avatar and then loaded only when avatarFrame is
        // non-empty. Otherwise it is hidden, so a recycled row never keeps another user's frame.
        if (!TextUtils.isEmpty(item?.avatarFrame)) {
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)?.setVisibility(View.VISIBLE)
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)
                ?.alignToAvatar(helper.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!)
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)?.load(item?.avatarFrame)
        } else {
            helper?.itemView?.findViewById<XxqAvatarDecorationView>(R.id.viewDecoration)?.setVisibility(View.GONE)
        }
        helper?.itemView?.findViewById<TextView>(R.id.tvUsername)?.setText(item?.username)
        // Both badges are hidden first and reappear only for a matching label. A null list, or
        // labels of other types, leaves both hidden. If two labels share a type, the later one's
        // url wins because each loads into the same view.
        helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)?.setVisibility(View.GONE)
        helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)?.setVisibility(View.GONE)
        item?.labelList?.forEach { label ->
            // label type 2 is shown as the user level badge, type 8 as the medal
            when(label.type) {
                2 -> {
                    helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)?.setVisibility(View.VISIBLE)
                    helper?.itemView?.findViewById<YppImageView>(R.id.ivUserLevel)?.load(label.param?.url);
                }
                8 -> {
                    helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)?.setVisibility(View.VISIBLE)
                    helper?.itemView?.findViewById<YppImageView>(R.id.ivMedal)?.load(label.param?.url);
                }
            }
        }
        // The reply block depends only on replay.content. Null or empty content hides llReply even
        // when a username exists. Otherwise the name is shown with an "@" prefix, so username
        // "bob" displays as "@bob".
        val replayContent = item?.replay?.content
        if (TextUtils.isEmpty(replayContent)) {
            helper?.itemView?.findViewById<LinearLayoutCompat>(R.id.llReply)?.setVisibility(View.GONE)
        } else {
            helper?.itemView?.findViewById<LinearLayoutCompat>(R.id.llReply)?.setVisibility(View.VISIBLE)
            helper?.itemView?.findViewById<TextView>(R.id.tvReplyName)?.setText("@"+item?.replay?.username)
            helper?.itemView?.findViewById<TextView>(R.id.tvReplyContent)?.setText(item?.replay?.content)
        }
        helper?.itemView?.findViewById<TextView>(R.id.tvCommentContent)?.setText(item?.content)
        // createTime is formatted through DateUtil.getFormatTime. A null item clears the text by
        // setting null.
        helper?.itemView?.findViewById<TextView>(R.id.tvTime)?.setText(if(item!=null) DateUtil.getFormatTime(item.createTime) else null)
        // These ids are registered with the adapter, so taps on the avatar or the reply name go to
        // its item-child click callback rather than the row click.
        helper?.addOnClickListener(R.id.ivAvatar)
        helper?.addOnClickListener(R.id.tvReplyName)
        AppMethodBeat.o(49797)
    }
}
