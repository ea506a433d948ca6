/*
 * Binds one live-room chat message row in a multi-type recycler list. It picks a layout from
 * shared repository state, then fills the user label, message text, row background, decoration
 * bubble, replied quote and "+1" badge. Text comes from one of two paths: a CommonRoomMessage
 * builds its own spannable through appendContent, while other messages are assembled in
 * applySpans, indented by the user label's width and extended per subtype. Message-layout long
 * presses and enter-message name long presses both go through notifyItemClicked, which checks
 * enableOperate before calling the listener.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.CRoomUserEnterMessage
import com.ixrovio.baselive.im.msg.CommonRoomMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.msg.NobilityOpenChatMessage
import com.ixrovio.baselive.im.msg.OnNameLongClickListener
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.ixrovio.live.pages.view.LastLineNoSpaceTextView
import com.ixrovio.userinfo.provider.UserManager
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.animation.AnimateTextView
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.velvatra.lux.utils.LuxScreenUtil

class SimpleMessageVH(listener: CRoomMessageAdapter.OnItemClickedListener) : ItemViewDelegate {

    /**
     * The listener given at construction; it receives name clicks and message long presses for
     * every row this delegate binds.
     */
    private var itemClickListener: CRoomMessageAdapter.OnItemClickedListener
    /**
     * One dp in pixels, computed once; it is applied only to content views whose extra line
     * spacing is negative.
     */
    private val lineSpacing: Float

    init {
        itemClickListener = listener
        lineSpacing = LuxScreenUtil.dp2px(1f).toFloat()
    }

    /**
     * The anchor layout is used only when the live type is exactly VIDEO_LIVE and isReserved is
     * true; any other combination gets the plain layout. The repository is read on each call, so
     * the answer follows its current state.
     */
    override fun getLayoutId(): Int {
        return if (LiveRepository.sharedInstance
                .liveTypeEnum === LiveType.VIDEO_LIVE && LiveRepository.sharedInstance
                .isReserved
        ) R.layout.live_item_room_simple_msg_anthor else R.layout.live_item_room_simple_msg
    }

    /**
     * The cast is unchecked, so an item that is not a CRoomMessage throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        bind(holder, item as CRoomMessage, position)
    }

    /**
     * Rows are recycled, so each optional view is set in both branches (shown or gone, background
     * set or cleared) to keep a previous message's state from leaking into this one.
     */
    fun bind(holder: BaseViewHolder, item: CRoomMessage, i: Int) {
        (holder.itemView.findViewById<View>(R.id.userLabel) as UserLabelLayout).bindMessage(item as AbsCRoomMessage)
        val content = holder.itemView.findViewById<View>(R.id.tvMsgContent) as LastLineNoSpaceTextView

        // A negative extra spacing is replaced by lineSpacing, keeping the current multiplier;
        // zero or positive spacing is left as the layout set it.
        if (content.lineSpacingExtra < 0) {
            content.setLineSpacing(lineSpacing, content.lineSpacingMultiplier)
        }
        (holder.itemView.findViewById<View>(R.id.tvMsgContent) as LastLineNoSpaceTextView).setOnTouchListener(
            SpanClickListener.instance
        )
        // The listener is stored on the message object, so it is attached again on every bind.
        item.setOnNameClickedListener(itemClickListener)

        bindNameLongClick(item, holder)

        // 设置聊天record背景颜色
        if (LiveRepository.sharedInstance
                .liveTypeEnum.isVideo
        ) {
            // Video rooms get black only when the stream is not landscape-playable and the live
            // has started; a started portrait video gives black, a not-yet-started one gives
            // white. Non-video rooms always get black.
            if (!LiveRepository.sharedInstance
                    .isLandscapePlayable() && LiveRepository.sharedInstance.isLiveStarted
            ) {
                (holder.itemView.findViewById<View>(R.id.root) as LinearLayout).setBackgroundResource(R.drawable.live_bg_simple_black)
            } else {
                (holder.itemView.findViewById<View>(R.id.root) as LinearLayout).setBackgroundResource(R.drawable.live_bg_simple_white)
            }
        } else {
            (holder.itemView.findViewById<View>(R.id.root) as LinearLayout).setBackgroundResource(R.drawable.live_bg_simple_black)
        }
        bindMessageContent(item, holder)
        val bubble = item.chatDecorationBubble
        // A null or empty bubble clears the message layout's background, so a recycled row does
        // not keep an earlier bubble.
        if (bubble.isNullOrEmpty()) {
            val messageLayout = holder.itemView.findViewById<View>(R.id.messageLayout) as FrameLayout
            messageLayout.background = null
        } else {
            // The cast is nullable, so addBubbleTarget is skipped if the row has no such view.
            val tv = holder.itemView.findViewById<View>(R.id.tvMsgContent) as LastLineNoSpaceTextView?
            tv?.addBubbleTarget(
                ImageLoaderNew.loadBubbleBackground(
                    bubble,
                    holder.itemView.findViewById<View>(R.id.messageLayout) as FrameLayout,
                    114,
                    84
                )
            )
        }

        (holder.itemView.findViewById<View>(R.id.messageLayout) as FrameLayout).setOnLongClickListener(object :
            View.OnLongClickListener {
            // Returning false leaves the long press unconsumed.
            override fun onLongClick(v: View): Boolean {
                AppMethodBeat.i(35329)
                notifyItemClicked(item, holder)
                AppMethodBeat.o(35329)
                return false
            }
        })

        // Null or empty replied text hides both the quote text and its divider line together.
        if (TextUtils.isEmpty(item.repliedText)) {
            (holder.itemView.findViewById<View>(R.id.tvRepliedContent) as TextView).visibility = View.GONE
            (holder.itemView.findViewById<View>(R.id.vRepliedLine) as View).visibility = View.GONE
        } else {
            (holder.itemView.findViewById<View>(R.id.tvRepliedContent) as TextView).text = item.repliedText
            (holder.itemView.findViewById<View>(R.id.tvRepliedContent) as TextView).visibility = View.VISIBLE
            (holder.itemView.findViewById<View>(R.id.vRepliedLine) as View).visibility = View.VISIBLE
        }

        // The badge background uses the same landscape and started test as the root, but unlike
        // the root it is not limited to video rooms.
        if (item.isRepeatType) {
            (holder.itemView.findViewById<View>(R.id.tvPlusOne) as TextView).visibility = View.VISIBLE
            if (!LiveRepository.sharedInstance
                    .isLandscapePlayable() && LiveRepository.sharedInstance.isLiveStarted
            ) {
                (holder.itemView.findViewById<View>(R.id.tvPlusOne) as TextView).setBackgroundResource(R.drawable.live_bg_simple_black)
            } else {
                (holder.itemView.findViewById<View>(R.id.tvPlusOne) as TextView).setBackgroundResource(R.drawable.live_bg_simple_white)
            }
        } else {
            (holder.itemView.findViewById<View>(R.id.tvPlusOne) as TextView).visibility = View.GONE
        }
    }

    /**
     * A CommonRoomMessage redraws the view when its content asks and makes the view the callback
     * of each drawable it supplies; every other message goes to applySpans.
     */
    private fun bindMessageContent(item: CRoomMessage, holder: BaseViewHolder) {
        if (item is CommonRoomMessage) {
            val content = holder.itemView.findViewById<View>(R.id.tvMsgContent) as LastLineNoSpaceTextView
            content.setText(
                item.appendContent(
                    item.businessMap,
                    item.spannable,
                    { content.postInvalidate() },
                    { drawable -> drawable.callback = content })
            )
        } else {
            val content = holder.itemView.findViewById<View>(R.id.tvMsgContent) as LastLineNoSpaceTextView
            applySpans(item, content, (holder.itemView.findViewById<View>(R.id.userLabel) as UserLabelLayout).labelWidth)
        }
    }

    /**
     * The first line is indented by the label width so text starts beside the user label; with a
     * 120 px label, line one starts at 120 px and later lines at 0. Subtypes not matched below
     * show only contentText.
     */
    private fun applySpans(msg: CRoomMessage, contentView: AnimateTextView, uidDrawableWidth: Int) {
        AppMethodBeat.i(35429)
        val msgSpan = SpanUtils()
        msgSpan.setFirstLineIndent(uidDrawableWidth)
        msgSpan.append(msg.contentText)
        when (msg) {
            is CRoomUpdateAnchorMessage -> contentView.appendImage(
                msg.anchorLevelIcon,
                msgSpan,
                35f,
                14f
            )
            is CRoomUpdateUserMessage -> contentView.appendImage(msg.levelIcon, msgSpan, 35f, 14f)
            is GiftCollectMessage -> {
                // For any trickType other than 5 the gift image and optional content2 are
                // appended; audience names are appended in every case.
                if (msg.trickType != 5) {
                    contentView.appendImage(msg.giftImg, msgSpan, 20f, 20f)
                    val content2 = msg.content2
                    if (content2 != null) {
                        msgSpan.append(" ")
                        msgSpan.append(content2)
                    }
                }
                appendAudiences(msg.audiences, msg.anchorUid, msgSpan)
            }
            is CRoomGiftUpgradeMessage -> {
                contentView.appendImage(msg.giftImg, msgSpan, 20f, 20f)
                // A full grade adds the achievement suffix; the whole grade text gets
                // exceptionMsgColor through setForegroundColor on the just-appended part.
                val content = if (msg.hasFullGrade) {
                    "升到了lv.${msg.newGrade}，达成满级成就"
                } else {
                    "升到了lv.${msg.newGrade}"
                }
                msgSpan.append(content).setForegroundColor(LiveColorHelper.exceptionMsgColor)
            }
            is NobilityOpenChatMessage -> {
                contentView.appendImage(msg.nobleIcon, msgSpan, 38f, 16f)
                msgSpan.append(msg.secondContent)
            }
            is CRoomTextMessage -> {
                // For msgType 1 the big image goes on its own line after a newline.
                if (msg.msgType == 1) {
                    msgSpan.append("\n")
                    contentView.appendImage(msg.bigImage, msgSpan, 30f, 30f)

                }
                // orEmpty turns a null anchor uid into an empty string before the isSelf check.
                appendAudiences(msg.audiences, msg.anchorUid.orEmpty(), msgSpan)
            }
            is CRoomUserEnterMessage -> appendAudiences(msg.audiences, msg.getAnchorUid().orEmpty(), msgSpan)
        }
        contentView.text = msgSpan.create()
        AppMethodBeat.o(35429)
    }

    /**
     * Appends each audience name, space-prefixed, in systemMsgColor, but only when the list is
     * non-empty and the anchor is the current user. For example, ["a","b"] gives " a b". Each
     * early return calls AppMethodBeat.o first, keeping the i/o pair balanced.
     */
    private fun appendAudiences(audiences: ArrayList<String>, anchorUid: String, msgSpan: SpanUtils) {
        AppMethodBeat.i(35431)
        if (audiences.isEmpty()) {
            AppMethodBeat.o(35431)
            return
        }
        if (!UserManager.isSelf(anchorUid)) {
            AppMethodBeat.o(35431)
            return
        }
        for (audience in audiences) {
            msgSpan.append(" ").append(audience).setForegroundColor(LiveColorHelper.systemMsgColor)
        }
        AppMethodBeat.o(35431)
    }

    private fun notifyItemClicked(item: CRoomMessage, holder: BaseViewHolder) {
        AppMethodBeat.i(35432)
        // Messages whose enableOperate returns false ignore long presses; the root layout is
        // passed as the anchor view.
        if (item.enableOperate()) {
            itemClickListener.onMessageLongClick(item, holder.itemView.findViewById<View>(R.id.root) as LinearLayout)
        }
        AppMethodBeat.o(35432)
    }

    private fun bindNameLongClick(item: CRoomMessage, holder: BaseViewHolder) {
        AppMethodBeat.i(35433)
        // Only enter messages get a name long-press handler, which forwards to the same path as a
        // message long press.
        if (item is CRoomEnterMessage) {
            (item as CRoomEnterMessage).setOnNameLongClickListener(object : OnNameLongClickListener {
                override fun onLongClick() {
                    AppMethodBeat.i(35394)
                    notifyItemClicked(item, holder)
                    AppMethodBeat.o(35394)
                }
            })
        }
        AppMethodBeat.o(35433)
    }
}
