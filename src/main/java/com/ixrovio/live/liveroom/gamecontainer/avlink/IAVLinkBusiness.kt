package com.ixrovio.live.liveroom.gamecontainer.avlink

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

/**
 * The game part (header, footer or popup) of an anchors' audio or video link: the link views bind
 * it to the link, show it with the link's content, hand on the room's events, messages and stream
 * data, and release it when the link view is hidden.
 */
interface IAVLinkBusiness {
    fun bindData(data: AVLinkData, extraData: AVLinkExtraData)
    fun onShow(show: Boolean)
    fun release()
    fun onLiveEvent(event: LiveEvent)
    fun onReceiveMsg(message: CRoomMessage)
    fun onSeiData(data: SEIData)
}
