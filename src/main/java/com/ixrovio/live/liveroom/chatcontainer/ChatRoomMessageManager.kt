/*
 * Routes each incoming chat room IM message by type. Fan-join and fan-club-upgrade messages about
 * the current user first mark that user as a fan locally, in RoundMicInfo for round rooms and in
 * fansClubInfo otherwise. Refresh-parts messages become a RefreshPartsEvent on the live bus. All
 * other messages go to LiveRepository.dispatchMessage.
 */
package com.ixrovio.live.liveroom.chatcontainer

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.Provider
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.im.msg.CRoomFansAddMessage
import com.ixrovio.baselive.im.msg.CRoomFansClubUpMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.RefreshPartsMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.velvatra.avenger.base.PatchDispatcher

/**
 * 聊天室消息统一管理，用于IM的[CRoomMessage]消息分发
 */
object ChatRoomMessageManager {

    fun handleMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(message), this, false, 2847, 0).isSupported) {
            return
        }
        AppMethodBeat.i(13816)
        when (message) {
            is CRoomFansAddMessage -> {
                // The local fan flag is set before dispatch, so listeners already see isFans true;
                // if RoundMicInfo or fansClubInfo is null, the flag is skipped, and the message is
                // dispatched for every user.
                if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                    // 本地先标记为粉丝
                    if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                        Provider.instance.acquire(RoundMicInfo::class.java)?.isFans = true
                    } else {
                        LiveRepository.sharedInstance.fansClubInfo?.isFans = true
                    }
                }
                LiveRepository.sharedInstance.dispatchMessage(message)
            }
            is CRoomFansClubUpMessage -> {
                // Unlike fan-join, an upgrade message about another user is dropped here and never
                // dispatched.
                if (LiveUserManager.getInstance().isCurrentUser(message.uid)) {
                    if (LiveRepository.sharedInstance.roomType == RoomType.ROUND) {
                        Provider.instance.acquire(RoundMicInfo::class.java)?.isFans = true
                    } else {
                        LiveRepository.sharedInstance.fansClubInfo?.isFans = true
                    }
                    LiveRepository.sharedInstance.dispatchMessage(message)
                }
            }
            is RefreshPartsMessage -> {
                // 通知各部件刷新
                LiveHelper.postEvent(LiveEvent.RefreshPartsEvent)
            }
            else -> {
                LiveRepository.sharedInstance.dispatchMessage(message)
            }
        }
        AppMethodBeat.o(13816)
    }

}
