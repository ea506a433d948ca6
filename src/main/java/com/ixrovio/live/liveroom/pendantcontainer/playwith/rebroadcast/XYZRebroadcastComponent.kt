/*
 * Shows or hides a rebroadcast bar from two sources: a request for the room's rebroadcast on INIT
 * and RESTORE refreshes, and the begin and end room messages. Both sources lead to show, which
 * inflates the bar's ViewStub on first use and binds the info. Reset and exit only hide the bar,
 * which stays inflated for the next room.
 */
package com.ixrovio.live.liveroom.pendantcontainer.playwith.rebroadcast

import android.view.ViewStub
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RebroadcastBeginMessage
import com.ixrovio.baselive.im.msg.RebroadcastEndMessage
import com.ixrovio.baselive.user.model.ReBroadcastInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.pendantcontainer.playwith.rebroadcast.view.RebroadcastView
import com.ixrovio.network.XxqResultSubscriber

/**
 * The room's rebroadcast bar: the room's rebroadcast is asked for when the room comes up, a
 * rebroadcast's start message shows it and its end message hides it.
 */
class XYZRebroadcastComponent : BaseComponent() {

    /**
     * Null until the first show; the stub is inflated once and the result kept, since a ViewStub
     * leaves the hierarchy after inflating.
     */
    private var rebroadcastView: RebroadcastView? = null

    override fun onRoomReset(type: WhereType) {
        rebroadcastView?.hide()
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            // Other refresh types leave the bar as it is.
            RefreshType.INIT, RefreshType.RESTORE -> loadReBroadcastInfo()
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        rebroadcastView?.hide()
    }

    /**
     * View work is posted with runOnUiThread; a begin message whose broadcastInfo is null changes
     * nothing.
     */
    override fun onReceiveMsg(message: CRoomMessage) {
        when (message) {
            is RebroadcastBeginMessage -> runOnUiThread { message.broadcastInfo?.let { show(it) } }
            is RebroadcastEndMessage -> runOnUiThread { rebroadcastView?.hide() }
            else -> {}
        }
    }

    private fun loadReBroadcastInfo() {
        LiveApiNew.getReBroadcastInfo(LiveRepository.getInstance().liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<ReBroadcastInfo>() {
                override fun onSuccesses(data: ReBroadcastInfo?) {
                    // No broadcasting room means no rebroadcast now.
                    if (data == null || data.broadcastLiveRoomId.isNullOrEmpty()) rebroadcastView?.hide() else show(data)
                }
            }).addToComposite()
    }

    private fun show(info: ReBroadcastInfo) {
        if (rebroadcastView == null) {
            // If the stub is not found, the bar stays null and bind is skipped; a later show tries
            // again.
            rebroadcastView = getView<ViewStub>(R.id.rebroadcastViewStub)?.inflate() as RebroadcastView?
        }
        rebroadcastView?.bind(info)
    }
}
