package com.ixrovio.live.liveroom.gamecontainer.link

import com.ixrovio.baselive.sei.SEIData
import com.ixrovio.live.liveroom.common.data.bean.AVLinkData
import com.ixrovio.live.liveroom.common.data.bean.LivePeopleInfo

/**
 * The link decor's common part, audio or video: both anchors' info (with the PK animation), the
 * click and follow callbacks and the SEI frames. The names are the ones the link decor calls.
 */
interface ILiveLinkDecorCommonView {
    fun showLinkInfo(isPk: Boolean, anchor: LivePeopleInfo, otherAnchor: LivePeopleInfo, linkData: AVLinkData?)

    fun setClickListeners(userClick: (String) -> Unit, followClick: (String) -> Unit)

    fun setPkAnimFinishCallback(callBack: () -> Unit)

    fun updateFollowState(isFollow: Boolean)

    fun handleSeiData(data: SEIData)
}
