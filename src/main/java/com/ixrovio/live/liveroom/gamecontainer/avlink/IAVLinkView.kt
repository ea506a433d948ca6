package com.ixrovio.live.liveroom.gamecontainer.avlink

import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

/**
 * The anchors' audio or video link view (VideoLinkView, AudioLinkView), as the link component
 * drives it: bound to the link with its game businesses, shown, handed the room's events,
 * messages and stream data, and reset when the link ends.
 */
interface IAVLinkView {
    fun getAVLinkHeader(): IAVLinkBusiness?
    fun setClickListeners(userClick: (String) -> Unit, followClick: (String) -> Unit)
    fun bindLinkData(
        anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, data: AVLinkData, extraData: AVLinkExtraData,
        headerBusiness: IAVLinkBusiness?, footerBusiness: IAVLinkBusiness?
    )
    fun updateFollowState(uid: String, follow: Boolean)
    fun updateBackground(isPreparing: Boolean, notifyBusiness: Boolean) {}
    fun show(hasAnimation: Boolean, notifyBusiness: Boolean)
    fun handleEvent(event: LiveEvent)
    fun handleMessage(message: CRoomMessage)
    fun handleSEI(data: SEIData)
    fun onPlayerStart() {}
    fun onLinkStateChanged(isLinked: Boolean, isMuted: Boolean) {}
    fun reset()
    fun release()
}
