/*
 * Renders a chat-room message into a rich text view for the message list. getLayoutId picks the
 * item layout from the shared LiveRepository state. convert casts each entity to CRoomMessage and
 * passes it to renderMessage, which sets the view's background, text and click behavior. Headline
 * messages get text chosen by whether the current user is the anchor, and they get no click
 * handler. Other messages show contentText and, when clicked, navigate by an activity scheme or
 * click URL if one is present.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.im.msg.CRoomActivityMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.GrabHeadLinesTopMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.velvatra.avenger.base.PatchDispatcher
import com.bx.jrich.JRichTextView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 聊天文本消息显示
 *
 *
 */
class RichTextMessageVH(listener: CRoomMessageAdapter.OnItemClickedListener) : ItemViewDelegate {
    private val itemClickListener: CRoomMessageAdapter.OnItemClickedListener


    init {
        AppMethodBeat.i(35293)
        itemClickListener = listener
        AppMethodBeat.o(35293)
    }


    override fun getLayoutId(): Int {
        // When the dispatcher reports isSupported, its result is returned as the layout id and the
        // layout choice below is skipped.
        val __metadata = PatchDispatcher.dispatch(arrayOf(), this, false, 3565, 0)
        if (__metadata.isSupported) {
            return (__metadata.result as Int?)!!
        }
        AppMethodBeat.i(35289)
        // The anchor layout is used only when the live type is VIDEO_LIVE and isReserved is true.
        // Every other combination gets the plain rich text layout.
        val layoutId = if (LiveRepository.sharedInstance.liveTypeEnum == LiveType.VIDEO_LIVE) {
            if (LiveRepository.sharedInstance.isReserved) {
                R.layout.live_item_msg_rich_text_anchor
            } else {
                R.layout.live_item_msg_rich_text
            }
        } else {
            R.layout.live_item_msg_rich_text
        }
        AppMethodBeat.o(35289)
        return layoutId
    }

    override
    /**
     * The cast throws ClassCastException if an entity that is not a CRoomMessage is routed to this
     * delegate.
     */
    fun convert(holder: BaseViewHolder, entity: MultiItemEntity, i: Int) {
        AppMethodBeat.i(35291)
        renderMessage(holder, entity as CRoomMessage, i)
        AppMethodBeat.o(35291)
    }

    fun renderMessage(holder: BaseViewHolder, message: CRoomMessage, i: Int) {
        val __metadata = PatchDispatcher.dispatch(arrayOf(holder, message, i), this, false, 3565, 1)
        if (__metadata.isSupported) {
            return
        }
        AppMethodBeat.i(35290)

        // The black background is used only when landscape play is not possible and the live has
        // started. For example, before the live starts the background is white.
        if ((!LiveRepository.sharedInstance.isLandscapePlayable() && LiveRepository.sharedInstance.isLiveStarted)) {
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.setBackgroundResource(R.drawable.live_bg_simple_black)
        } else {
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.setBackgroundResource(R.drawable.live_bg_simple_white)
        }

        if (message is GrabHeadLinesTopMessage) {
            // The anchor sees messageForAnchor and everyone else sees message. A null value is
            // shown as empty text through orEmpty.
            val s = if (LiveRepository.sharedInstance.isAnchorUid(LiveUserManager.getInstance().uid3)) message.messageForAnchor else message.message
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.text = s.orEmpty()
            // View holders are recycled, so clearing the listener stops a click handler set for an
            // earlier, non-headline message from staying attached.
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.setOnClickListener(null)
        } else {
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.text = message.contentText
            holder.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!
                    .setOnClickListener {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 3564, 0).isSupported) {
                            return@setOnClickListener
                        }
                        AppMethodBeat.i(35224)
                        // Only a CRoomActivityMessage yields a scheme; any other message type
                        // gives null here.
                        val scheme = (if ((message is CRoomActivityMessage)){
                            message
                        } else null)?.scheme
                        // A non-empty scheme wins: ARouter navigates, the click is tracked, and
                        // the method returns before clickUrl is read.
                        if (!TextUtils.isEmpty(scheme)) {
                            ARouter.getInstance().build(scheme).navigation()
                            AutoTrackerHelper.onViewClick(it)
                            AppMethodBeat.o(35224)
                            return@setOnClickListener
                        }

                        val activityUrl  = (if ((message is CRoomActivityMessage)){
                            message
                        } else null)?.clickUrl
                        // TextUtils.isEmpty treats null and "" alike, so plain messages skip
                        // navigation and are only tracked.
                        if (!TextUtils.isEmpty(activityUrl)) {
                            RouterUtils.navigateToPage(activityUrl)
                        }

                        // The click is recorded on the URL path and the no-navigation path alike,
                        // matching the tracking on the scheme path.
                        AutoTrackerHelper.onViewClick(it)
                        AppMethodBeat.o(35224)
                    }
        }
        AppMethodBeat.o(35290)
    }
}
