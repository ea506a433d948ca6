/*
 * Renders rich-text detail messages in the live room: the rich content text plus an optional
 * button that opens a scheme URL. bind reads the video-live flag once and runs four steps on the
 * holder: background, button, content, padding. The background and the video flag both come from
 * the shared LiveRepository state, so the same message can look different depending on the room's
 * current mode. Button clicks are sent to the OnItemClickedListener passed in the constructor.
 */
package com.ixrovio.live.liveroom.common.viewholder

import androidx.constraintlayout.widget.ConstraintLayout

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.extension.easyBackground
import com.ixrovio.baselive.extension.goneOrVisible
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRichDetailMessage
import com.ixrovio.lego.iconfont.IconFontDrawableView
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.adapter.CRoomMessageAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.elralix.ui.recycleview.delegate.ItemViewDelegate
import com.elralix.ui.recycleview.entity.MultiItemEntity
import com.velvatra.lux.utils.dp
import com.bx.jrich.JRichTextView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * Stateless item delegate; all per-row data comes from the message and LiveRepository at bind
 * time.
 */
class RichTextDetailMsgVH(private val itemClickedListener: CRoomMessageAdapter.OnItemClickedListener) :
    ItemViewDelegate {

    /**
     * Items that are not CRoomMessage cause a ClassCastException on this cast.
     */
    override fun convert(holder: BaseViewHolder, item: MultiItemEntity, position: Int) {
        AppMethodBeat.i(35199);
        this.bind(holder, item as CRoomMessage, position)
        AppMethodBeat.o(35199)
    }

    override fun getLayoutId(): Int {
        return R.layout.live_item_msg_rich_text_detail
    }

    fun bind(holder: BaseViewHolder, message: CRoomMessage, actionPosition: Int) {
        AppMethodBeat.i(35197);
        // Computed once here so that bindContent and applyPadding use the same flag value for this
        // row.
        val videoLive = isVideoLive()
        holder.run {
            applyBackground()
            bindButton(message)
            bindContent(message, videoLive)
            applyPadding(videoLive)
        }
        AppMethodBeat.o(35197);
    }

    /**
     * 视频样式间距小点
     */
    private fun BaseViewHolder.applyPadding(videoLive: Boolean) {
        AppMethodBeat.i(35201);

        // Horizontal padding is always 8dp; vertical padding is either 3dp or 5dp, chosen by
        // select from videoLive, matching the note above.
        val res = select(videoLive, 3.dp, 5.dp)
        this.itemView.findViewById<ConstraintLayout>(R.id.clMsgContent)!!.setPadding(
            8.dp, res, 8.dp, res
        )
        AppMethodBeat.o(35201);

    }

    private fun BaseViewHolder.bindContent(
        message: CRoomMessage,
        videoLive: Boolean
    ) {
        AppMethodBeat.i(35203);

        this.itemView.findViewById<JRichTextView>(R.id.tvMsgRichContent)!!.run {

            setText(message.contentText)
            // Text size is chosen between 16 and 14 by the same videoLive flag that sets the
            // padding.
            setTextSize(select(videoLive, 16F, 14F))
            setOnTouchListener(SpanClickListener.instance)

        }
        AppMethodBeat.o(35203);

    }

    private fun BaseViewHolder.bindButton(message: CRoomMessage) {
        AppMethodBeat.i(35205);
        // Only CRoomRichDetailMessage touches the button; for any other message it is left exactly
        // as it was.
        if (message is CRoomRichDetailMessage) {
            message.setOnNameClickedListener(this@RichTextDetailMsgVH.itemClickedListener)
            this.itemView.findViewById<IconFontDrawableView>(R.id.btnRichDetail)!!.apply {
                easyBackground(10F, R.color.lux_c12)

                message.apply {
                    setContentText(buttonText.orEmpty())
                    // On click, sends the message's type and its schemeUrl (empty if null) to
                    // onRichDetailClicked.
                    setOnClickListener {
                        AppMethodBeat.i(35192);
                        this@RichTextDetailMsgVH.itemClickedListener.onRichDetailClicked(
                            type,
                            schemeUrl.orEmpty()
                        )
                        AutoTrackerHelper.onViewClick(it)
                        AppMethodBeat.o(35192);
                    }

                }

                // The button counts as invalid when either the button text or the scheme URL is
                // null or empty, and its visibility is set from that flag.
                val buttonInvalid = with(message) {
                    buttonText.isNullOrEmpty() || schemeUrl.isNullOrEmpty()
                }

                goneOrVisible(buttonInvalid)
            }
        }
        AppMethodBeat.o(35205);

    }

    private fun BaseViewHolder.applyBackground() {
        AppMethodBeat.i(35207);
        this.itemView.findViewById<ConstraintLayout>(R.id.clMsgContent)!!.apply {
            // The drawable is chosen by select, based on whether the room is landscape-playable or
            // the live has not started yet.
            val res = select(
                LiveRepository.sharedInstance.isLandscapePlayable() || !LiveRepository.sharedInstance.isLiveStarted,
                R.drawable.live_bg_simple_white,
                R.drawable.live_bg_simple_black
            )
            setBackgroundResource(res)
        }
        AppMethodBeat.o(35207);

    }

    /**
     * Returns true only when the room type is VIDEO_LIVE and isReserved is true; in every other
     * case it returns false.
     */
    private fun isVideoLive(): Boolean {
        AppMethodBeat.i(35208);

        var res = false
        if (LiveRepository.sharedInstance.liveTypeEnum == LiveType.VIDEO_LIVE) {
            res = LiveRepository.sharedInstance.isReserved
        }
        AppMethodBeat.o(35208);
        return res
    }
}
