package com.ixrovio.live.liveroom.gamecontainer.link

import androidx.fragment.app.FragmentManager
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkExtraData

/**
 * A header, footer or popup view of a link game between two rooms: the link game component (and
 * the link popup) bind it to the link, show it, hand on the room's events, messages and stream
 * data, and release it when the game ends.
 */
interface ILiveLinkDecorGameView {
    fun setFragmentManagerProvider(provider: () -> FragmentManager?)
    fun bindLinkData(data: AVLinkData, extraData: AVLinkExtraData, isVideo: Boolean)
    fun onLinkStateChanged(inRoomStart: Boolean, showAnim: Boolean)
    fun release()
    fun onLiveEvent(event: LiveEvent)
    fun onReceiveMsg(message: CRoomMessage)
    fun onSeiData(data: SEIData)
}
