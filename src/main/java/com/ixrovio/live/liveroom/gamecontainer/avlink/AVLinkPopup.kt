package com.ixrovio.live.liveroom.gamecontainer.avlink

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

/**
 * The full-room layer of an anchors' link that holds the link game's popup business (the shark
 * game's popup): bound with the link, shown after the link view, handed the room's events,
 * messages and stream data while it shows, and emptied when the link ends.
 */
class AVLinkPopup @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private var business: IAVLinkBusiness? = null

    fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, business: IAVLinkBusiness?) {
        this.business = business
        business?.bindData(data, extraData)
    }

    fun show(notifyBusiness: Boolean) {
        visibility = View.VISIBLE
        removeAllViews()
        business?.let {
            addView(it as View, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            it.onShow(notifyBusiness)
        }
    }

    fun reset() {
        business?.release()
        business = null
        removeAllViews()
        visibility = View.GONE
    }

    private fun showing() = isAttachedToWindow && visibility == View.VISIBLE

    fun handleEvent(event: LiveEvent) {
        if (showing()) business?.onLiveEvent(event)
    }

    fun handleMessage(message: CRoomMessage) {
        if (showing()) business?.onReceiveMsg(message)
    }

    fun handleSEI(data: SEIData) {
        if (showing()) business?.onSeiData(data)
    }
}
