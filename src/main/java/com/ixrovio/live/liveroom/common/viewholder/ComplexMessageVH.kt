/*
 * Builds one row of the live-room message list: avatar with optional decoration frame, user label,
 * user info line, message body, reply quote and a repeat badge. The adapter calls convert, which
 * casts the item and hands it to bind; bind fills every view and then delegates to bindUserInfo
 * and bindMessageText. bindMessageText starts from the message's content text and appends a
 * type-specific icon or suffix, chosen by the message's runtime subclass. Click, long-click and
 * span clicks all go to the OnItemClickedListener passed in the constructor.
 */
package com.ixrovio.live.liveroom.common.viewholder

import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.im.msg.AbsCRoomMessage
import com.ixrovio.baselive.im.msg.CRoomGiftUpgradeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomTextMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.baselive.im.msg.GiftCollectMessage
import com.ixrovio.baselive.im.utils.LiveColorHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.ixrovio.live.liveroom.common.view.UserLabelLayout
import com.ixrovio.lux.widget.avatar.XxqAvatarDecorationView
import com.mivomex.common.util.ImageLoaderNew
import com.mivomex.common.util.SpanUtils
import com.mivomex.common.view.animation.AnimateTextView
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Item delegate for rich chat messages; holds no per-row state, so one instance serves every row
 * that uses this layout.
 */
class ComplexMessageVH(private val itemClickedListener: CRoomMessageAdapter.OnItemClickedListener) : ItemViewDelegate {
    /**
     * The unchecked cast means any item that is not a CRoomMessage throws ClassCastException here.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(35170);
        this.bind(holder, item as CRoomMessage, position)
        AppMethodBeat.o(35170)
    }



    fun getItemClickedListener(): CRoomMessageAdapter.OnItemClickedListener {
        return itemClickedListener
    }

    override fun getLayoutId(): Int {
        return R.layout.live_item_room_complex_msg
    }

    /**
     * Each optional view below is set both ways (shown or hidden, loaded or cleared), so a
     * recycled row never keeps the previous message's frame, bubble, reply or badge.
     * actionPosition is passed in but not read.
     */
    fun bind(holder: BaseViewHolder, message: CRoomMessage, actionPosition: Int) {
      holder.run {
          AppMethodBeat.i(35168);
          if (message.getUserAvatarDecoration().isNullOrEmpty()) {
              this.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.visibility = View.GONE
          } else {
              this.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.visibility = View.VISIBLE
              this.itemView.findViewById<XxqAvatarDecorationView>(R.id.ivAvatarFrame)!!.load(message.getUserAvatarDecoration())
          }
          this.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!.setShapeMode(1).load(message.getUserAvatar())
          this.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!.scaleType = ImageView.ScaleType.CENTER_CROP
          this.itemView.findViewById<YppImageView>(R.id.ivAvatar)!!.setOnClickListener {
              AppMethodBeat.i(35064);
              // A null uidStr is sent as an empty string, so the listener always gets a non-null
              // id.
              getItemClickedListener().onUserClick(message.uidStr.orEmpty())
              AutoTrackerHelper.onViewClick(it)
              AppMethodBeat.o(35064)
          }
          this.itemView.findViewById<UserLabelLayout>(R.id.userLabel)!!.bindMessage(message as AbsCRoomMessage)
          bindUserInfo(this, message)
          // The same shared touch listener is set on both text views, so clickable spans in the
          // user info and the body react to taps.
          this.itemView.findViewById<TextView>(R.id.tvUserInfo)!!.setOnTouchListener(SpanClickListener.instance)

          this.itemView.findViewById<AnimateTextView>(R.id.tvMsgContent)!!.setOnTouchListener(SpanClickListener.instance)
          // Must be registered on the message so the name spans it builds report clicks to this
          // adapter's listener.
          message.setOnNameClickedListener(itemClickedListener)
          val textView = this.itemView.findViewById<AnimateTextView>(R.id.tvMsgContent)
          bindMessageText(message, textView!!)
          this.itemView.findViewById<LinearLayout>(R.id.tvMsgContentBg)!!.setBackgroundResource(R.drawable.live_bg_rich_msg)

          // With no bubble the layout background is cleared; otherwise the body view is handed the
          // loader's target for the bubble image.
          if (message.chatDecorationBubble.isNullOrEmpty()){
              this.itemView.findViewById<FrameLayout>(R.id.messageLayout)!!.background = null
          }else{
              this.itemView.findViewById<AnimateTextView>(R.id.tvMsgContent)!!.addBubbleTarget(ImageLoaderNew.loadBubbleBackground(message.chatDecorationBubble,this.itemView.findViewById<FrameLayout>(R.id.messageLayout)!!, 117, 108))
          }
          this.itemView.findViewById<FrameLayout>(R.id.messageLayout)!!.setOnLongClickListener {
              AppMethodBeat.i(35074);
              // Long-press is forwarded only for messages that allow operations.
              if (message.enableOperate()) {
                  getItemClickedListener().onMessageLongClick(message, this.itemView.findViewById<LinearLayout>(R.id.tvMsgContentBg)!!)
              }
              AppMethodBeat.o(35074)
              // Returning false leaves the long-click unconsumed.
              return@setOnLongClickListener false
          }
          // TextUtils.isEmpty covers both null and "", and in either case the reply text and its
          // divider line are hidden.
          if (TextUtils.isEmpty(message.repliedText)) {
              this.itemView.findViewById<TextView>(R.id.tvRepliedContent)!!.visibility = View.GONE
              this.itemView.findViewById<View>(R.id.vRepliedLine)!!.visibility = View.GONE
          } else {
              this.itemView.findViewById<TextView>(R.id.tvRepliedContent)!!.text = message.repliedText
              this.itemView.findViewById<TextView>(R.id.tvRepliedContent)!!.visibility = View.VISIBLE
              this.itemView.findViewById<View>(R.id.vRepliedLine)!!.visibility = View.VISIBLE
          }
          if (message.isRepeatType) {
              this.itemView.findViewById<TextView>(R.id.tvPlusOne)!!.setBackgroundResource(R.drawable.live_bg_msg_plus_one)
              this.itemView.findViewById<TextView>(R.id.tvPlusOne)!!.visibility = View.VISIBLE
          } else {
              this.itemView.findViewById<TextView>(R.id.tvPlusOne)!!.visibility = View.GONE
          }
          AppMethodBeat.o(35168)
      }
    }

    /**
     * Builds the message body as one span: the content text comes first, then at most one image
     * and suffix, picked by the first matching subclass in the when. Any type not listed shows
     * only the content text.
     */
    private fun bindMessageText(message: CRoomMessage, textView: AnimateTextView) {
        AppMethodBeat.i(35173);
        val builder = SpanUtils()
        builder.append(message.contentText)
        when (message) {
            // 主播等级
            is CRoomUpdateAnchorMessage -> {
                textView.appendImage(message.anchorLevelIcon, builder, 35f, 14f)
            }
            // 观众等级
            is CRoomUpdateUserMessage -> {
                textView.appendImage(message.levelIcon, builder, 35f, 14f)
            }
            is GiftCollectMessage -> {
                // When trickType is 5, neither the gift image nor content2 is added, so the body
                // is the content text alone.
                if (message.trickType != 5) {
                    textView.appendImage(message.giftImg, builder, 20f, 20f)
                    val content2 = message.content2
                    if (content2 != null) {
                        builder.append(" ").append(content2)
                    }
                }
            }
            // 礼物等级
            is CRoomGiftUpgradeMessage -> {
                textView.appendImage(message.giftImg, builder, 20f, 20f)
                // Both branches append the new grade in the exception message color; the
                // full-grade branch adds extra text after it.
                if (message.hasFullGrade) {
                    builder.append("升到了lv.${message.newGrade}，达成满级成就").setForegroundColor(LiveColorHelper.exceptionMsgColor)
                } else {
                    builder.append("升到了lv.${message.newGrade}").setForegroundColor(LiveColorHelper.exceptionMsgColor)
                }
            }

            is CRoomTextMessage -> {
                // Only msgType 1 gets the 40x40 big image; any other text message shows plain
                // content.
                if (message.msgType == 1) {
                    textView.appendImage(message.bigImage, builder, 40f, 40f)
                }
            }
            else ->{

            }
        }
        textView.setText(builder.create())
        AppMethodBeat.o(35173);
    }

    /**
     * Replaces the user info text with the message's prebuilt userPackText, so nothing from a
     * recycled row stays behind.
     */
    private fun bindUserInfo(holder: BaseViewHolder, message: CRoomMessage) {
        AppMethodBeat.i(35175);

        val builder = SpanUtils()
        builder.append(message.userPackText)
        holder.itemView.findViewById<TextView>(R.id.tvUserInfo)!!.setText(builder.create())
        AppMethodBeat.o(35175);

    }
}
