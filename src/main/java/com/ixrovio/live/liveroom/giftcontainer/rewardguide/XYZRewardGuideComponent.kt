/*
 * Turns room guide messages into RewardGuide entries and shows them one at a time by publishing
 * each as a RewardGuide update. Messages arrive in onReceiveMsg, are converted, queued by type
 * priority and passed to executeRewardGuide. That method publishes only if filterShowing allows
 * it, then sets rewardGuideShowing so later guides wait. A NextRewardGuide update or a switch to
 * vertical clears the flag and retries. The observer is registered on INIT or RESTORE refresh and
 * removed on exit or destroy, and the queue and flag are shared by all of these paths.
 */
package com.ixrovio.live.liveroom.giftcontainer.rewardguide

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRewardGuideMessage
import com.ixrovio.baselive.im.msg.GiftInfo
import com.ixrovio.baselive.im.msg.GiftSendGuideMessage
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.entity.GiftPanelState
import com.velvatra.pattern.IObserver
import org.apache.commons.lang3.math.NumberUtils
import java.util.PriorityQueue

/**
 * @Description: 礼物打赏引导组件
 */
class XYZRewardGuideComponent : BaseComponent() {

    /**
     * This is true from publishing a guide until a NextRewardGuide update, a switch to vertical
     * or a room exit clears it. While it is true, no further guide is polled.
     */
    private var rewardGuideShowing = false

    /**
     * The initial capacity of 3 does not bound the queue. Order comes from RewardGuide.compareTo,
     * so guides with the same type have no guaranteed arrival order.
     */
    private val rewardGuideQueue = PriorityQueue<RewardGuide>(3)
    private var nextRewardGuideObs: IObserver<NextRewardGuide>? = null

    private fun initObserver() {
        AppMethodBeat.i(56469)
        // Removing any earlier observer first means a repeated INIT or RESTORE refresh does not
        // leave two observers registered.
        releaseObserver()
        nextRewardGuideObs = object : IObserver<NextRewardGuide> {
            override fun onChange(data: NextRewardGuide?) {
                AppMethodBeat.i(56465)
                onNextRewardGuide(data)
                AppMethodBeat.o(56465)
            }

            private fun onNextRewardGuide(guide: NextRewardGuide?) {
                AppMethodBeat.i(56466)
                // A null update is ignored; any non-null update clears the showing flag and tries
                // the next queued guide.
                if (guide == null) {
                    AppMethodBeat.o(56466)
                    return
                }
                queryNextRewardGuide()
                AppMethodBeat.o(56466)
            }
        }
        nextRewardGuideObs?.run {
            observe(NextRewardGuide::class.java).addObserver(nextRewardGuideObs)
        }
        AppMethodBeat.o(56469)
    }

    private fun releaseObserver() {
        AppMethodBeat.i(56470)
        nextRewardGuideObs?.run {
            observe(NextRewardGuide::class.java).removeObserver(nextRewardGuideObs)
        }
        AppMethodBeat.o(56470)
    }

    /**
     * 查询下一个引导消息
     */
    private fun queryNextRewardGuide() {
        AppMethodBeat.i(56471)
        // Clearing the flag first lets filterShowing get past its showing check; orientation, gift
        // panel and new-user checks still apply.
        rewardGuideShowing = false
        executeRewardGuide()
        AppMethodBeat.o(56471)
    }

    /**
     * 执行下一条消息
     */
    private fun executeRewardGuide() {
        AppMethodBeat.i(56472)
        // A blocked guide stays queued and is retried on the next incoming guide message,
        // NextRewardGuide update or switch to vertical.
        if (filterShowing()) {
            AppMethodBeat.o(56472)
            return
        }
        // poll returns null on an empty queue, so nothing is published and the flag stays false.
        val guide = rewardGuideQueue.poll()
        guide?.let {
            rewardGuideShowing = true
            observe(RewardGuide::class.java).update {
                guide
            }
        }
        AppMethodBeat.o(56472)
    }

    /**
     * 转换为UI展示类 送礼引导
     */
    private fun convertToRewardGuide(message: GiftSendGuideMessage): RewardGuide {
        AppMethodBeat.i(56473)
        // NumberUtils.toInt returns 0 for a null or non-numeric giftId, for example "abc" becomes
        // 0. imgUrl keeps its default.
        val result = RewardGuide(
            avatar = message.receiveAvatar,
            uid = message.uid,
            guideDepict = message.guideDepict,
            rewardGift = GiftInfo(
                NumberUtils.toInt(message.giftId),
                message.giftType,
                message.giftName,
                message.giftPrice,
                message.giftImg
            ),
            rewardType = RewardGuideType.fromType(message.type)
        )
        AppMethodBeat.o(56473)
        return result
    }

    /**
     * 转换为UI展示类 房间引导
     */
    private fun convertToRewardGuide(message: CRoomRewardGuideMessage): RewardGuide {
        AppMethodBeat.i(56474)
        // Room guides carry no avatar or uid, so those keep their defaults.
        val result = RewardGuide(
            guideDepict = message.smileContent(),
            rewardGift = message.giftInfo,
            rewardType = RewardGuideType.fromType(message.type),
            imgUrl = message.imgUrl
        )
        AppMethodBeat.o(56474)
        return result
    }

    /**
     * 过滤不展示情况
     */
    private fun filterShowing(): Boolean {
        AppMethodBeat.i(56475)
        val liveUserInfo = LiveUserManager.getInstance().getUserInfo()

        // Any single true condition blocks display. For example, in landscape !isVertical is true,
        // so the guide stays queued until onChangeOrientation(true).
        val result = rewardGuideShowing ||
                //非竖屏不展示
                !isVertical ||
                //打赏面板展示时不展示
                acquire(GiftPanelState::class.java)?.panelShowing.booleanOrFalse() ||
                //新用户不展示
                liveUserInfo.isNewUser
        AppMethodBeat.o(56475)

        return result
    }

    override fun onRoomReset(type: WhereType) {
        AppMethodBeat.i(56476)
        AppMethodBeat.o(56476)
    }

    override fun onRoomEnter(type: WhereType) {
        AppMethodBeat.i(56477)
        AppMethodBeat.o(56477)
    }

    override fun onRoomRefresh(
        type: RefreshType,
        roomType: RoomType,
        liveType: LiveType
    ) {
        AppMethodBeat.i(56478)
        // Only INIT and RESTORE register the observer; other refresh types leave the current
        // registration as it is.
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> {
                initObserver()
            }
            else -> {
            }
        }
        AppMethodBeat.o(56478)
    }

    override fun onRoomExit(type: WhereType) {
        AppMethodBeat.i(56479)
        // Dropping pending guides and the flag keeps them from carrying over into the next room.
        rewardGuideQueue.clear()
        rewardGuideShowing = false
        releaseObserver()
        AppMethodBeat.o(56479)
    }

    override fun onChangeOrientation(vertical: Boolean) {
        AppMethodBeat.i(56480)
        // Turning to landscape does nothing here because filterShowing already blocks display
        // while not vertical.
        if (vertical) {
            //横转竖时继续执行排队消息
            queryNextRewardGuide()
        }
        AppMethodBeat.o(56480)
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(56481)
        // Queue and flag changes from messages run on the UI thread, in the same way as the other
        // callbacks that touch them.
        runOnUiThread {
            AppMethodBeat.i(56467)
            when (message) {
                //房间类 引导消息
                is CRoomRewardGuideMessage -> {
                    rewardGuideQueue.offer(convertToRewardGuide(message))
                    executeRewardGuide()
                }
                //送礼类 引导消息
                is GiftSendGuideMessage -> {
                    rewardGuideQueue.offer(convertToRewardGuide(message))
                    executeRewardGuide()
                }
                else -> {}
            }
            AppMethodBeat.o(56467)
        }
        AppMethodBeat.o(56481)
    }

    override fun onDestroy() {
        AppMethodBeat.i(56482)
        super.onDestroy()
        // Pending guides are discarded and the observer removed, so no further updates trigger a
        // display.
        rewardGuideQueue.clear()
        releaseObserver()
        AppMethodBeat.o(56482)
    }
}
