/*
 * Shows a red-packet pendant in a live room and runs its lifecycle from room messages and room
 * refresh events. Incoming packets go through refreshRedPacket. It stores the packet in
 * LiveRepository, inflates the view on first use, and either shows the pendant at once or starts
 * the shared RedPacketCounter countdown. Countdown end and over-messages both lead to
 * hideOrWaitNextRedPacket, which keeps the pendant or hides it and clears the stored packet,
 * either at once or later through a Handler. Tapping the pendant checks login and opens a dialog
 * whose callbacks follow the anchor or send a message.
 */
package com.ixrovio.live.liveroom.pendantcontainer.redpacket

import android.os.Handler
import android.text.TextUtils
import android.view.ViewStub
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketOverMessage
import com.ixrovio.baselive.im.msg.CRoomRedPacketUpdateMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.UserRelationManager
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.bean.RedPacketBaseInfoBean
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.DelayRpDialogDecor
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.helper.RedPacketCounter
import com.ixrovio.live.liveroom.pendantcontainer.redpacket.view.RedPacketView
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker

internal class XYZRedPacketComponent : BaseComponent() {

    private var redPacketView: RedPacketView? = null
    private var redPackHandler: Handler? = null

    /**
     * Called by RedPacketCounter with the formatted time and an end flag. On end, the hide is
     * scheduled for the packet's endTime. For example, if endTime is 5000 ms ahead and queueSize ≤
     * 1, the hide runs after 5 s. With no stored packet, queueSize is 0 and the delay is negative,
     * so the pendant hides at once.
     */
    private val countdownListener =  { time: String, isEnd: Boolean ->
        redPacketView?.updateCountdown(time, isEnd)
        if (isEnd) {
            val packetInfo = LiveRepository.getInstance().redPacketInfo
            val queueSize = packetInfo?.queueSize ?: 0
            val delayTime = (packetInfo?.endTime?:0L) - System.currentTimeMillis()
            hideOrWaitNextRedPacket(queueSize, delayTime)
        }
    }

    override fun onChangeOrientation(isVertical: Boolean) {}

    override fun onCreate() {
        super.onCreate()
        // The no-argument Handler binds to the Looper of the thread running onCreate, and delayed
        // hides run there.
        redPackHandler = Handler()
    }

    override fun onRoomReset(type: WhereType) {
        redPacketView?.hide()
    }

    override fun onRoomEnter(type: WhereType) {

    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        when (type) {
            RefreshType.INIT,
            RefreshType.RESTORE -> LiveRepository.getInstance().redPacketInfo?.let { refreshRedPacket(it) }

            // Passing 0 and 0 skips the queue branch and takes the immediate hide, so TURN always
            // clears the pendant and the stored packet.
            RefreshType.TURN-> hideOrWaitNextRedPacket(0, 0)
            RefreshType.CLOSE -> {
                // CLOSE clears the pendant only in ROUND rooms; other room types keep it.
                if (roomType == RoomType.ROUND) {
                    hideOrWaitNextRedPacket(0, 0)
                }
            }
            else -> {}
        }
    }

    override fun onRoomExit(type: WhereType) {
        // Pending delayed hides are dropped first. clearListeners also detaches countdownListener,
        // and refreshRedPacket adds it back for the next packet.
        redPackHandler?.removeCallbacksAndMessages(null)
        LiveRepository.getInstance().redPacketInfo = null
        RedPacketCounter.getInstance().stopCountdown()
        RedPacketCounter.getInstance().clearListeners()
    }

    override fun onDestroy() {
        super.onDestroy()
        redPackHandler?.removeCallbacksAndMessages(null)
        // RedPacketCounter is reached through getInstance and may outlive this component, so the
        // listener is detached to stop ticks reaching a destroyed view.
        RedPacketCounter.getInstance().removeListener(countdownListener)
        RedPacketCounter.getInstance().clearListeners()
        redPackHandler = null
        redPacketView = null
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        // All view and repository work runs on the UI thread, whatever thread delivered the
        // message.
        runOnUiThread {
            if (message is CRoomRedPacketMessage) {
                refreshRedPacket(message.redPacketInfo)
            } else if (message is CRoomRedPacketOverMessage) {
                val packetInfo = LiveRepository.getInstance().redPacketInfo
                // Only an over-message for the packet currently stored acts. Its delay of 0 hides
                // at once unless more than one packet is queued.
                if (TextUtils.equals(message.redPacketId, packetInfo?.redPacketId)) {
                    val queueSize = packetInfo?.queueSize ?: 0
                    hideOrWaitNextRedPacket(queueSize, 0)
                }
            } else if (message is CRoomRedPacketUpdateMessage) {
                updateRedPacketNum(message)
            }
        }
    }

    /**
     * The queue size goes into the repository too, so a later countdown end reads the updated
     * value.
     */
    private fun updateRedPacketNum(updateMessage: CRoomRedPacketUpdateMessage) {
        redPacketView?.updateRedCount(updateMessage.queueSize)
        val redPacketInfo = LiveRepository.getInstance().redPacketInfo
        redPacketInfo?.queueSize = updateMessage.queueSize
    }

    private fun refreshRedPacket(packetInfo: CRoomRedPacketMessage.RedPacketInfo?) {
        // A null packet is ignored and leaves the current pendant untouched.
        packetInfo?:return
        RedPacketCounter.getInstance().addListener(countdownListener)
        LiveRepository.getInstance().redPacketInfo = packetInfo
        DelayRpDialogDecor().checkNetSource(packetInfo, null)
        // Any delayed hide and countdown from the previous packet are cancelled, otherwise an old
        // timer could hide or tick over the new packet.
        redPackHandler?.removeCallbacksAndMessages(null)
        RedPacketCounter.getInstance().stopCountdown()
        // The ViewStub is inflated once and later refreshes reuse the view. If the stub is
        // missing, redPacketView stays null and every view call is skipped.
        if (redPacketView == null) {
            val stub = getView(R.id.redPacketViewStub) as ViewStub?
            redPacketView = stub?.inflate() as RedPacketView?
            redPacketView?.setOnRedPacketClickListener {
                showRedPacketDialog()

                YppTracker.trackEvent("ElementId-D3DGEE38",
                        if (LiveRepository.getInstance().isReserved) "PageId-4D5DFHCC" else "PageId-H89A69BG", null);
            }
        }
        redPacketView?.updateRedBackground(packetInfo)
        // A non-positive startCountDown means the packet is already open. For example, with
        // endTime 3000 ms ahead, the pendant shows and, with queueSize ≤ 1, hides 3000 ms later.
        // With endTime passed, the pendant is not shown and is hidden at once.
        if (packetInfo.startCountDown <= 0) {
            val delayTime: Long = packetInfo.endTime - System.currentTimeMillis()
            if (delayTime > 0) {
                redPacketView?.showPendant(true, packetInfo.queueSize)
            }
            hideOrWaitNextRedPacket(packetInfo.queueSize, delayTime)
        } else {
            // A positive startCountDown shows the pendant in its waiting state. When the counter
            // finishes, countdownListener takes over.
            redPacketView?.showPendant(false, packetInfo.queueSize)
            RedPacketCounter.getInstance().startCountdown(packetInfo.startCountDown)
            YppTracker.trackEvent("ElementId-2F8C6AG2",
                    if (LiveRepository.getInstance().isReserved) "PageId-4D5DFHCC" else "PageId-H89A69BG", null);
        }
    }

    // With more than one packet queued the pendant stays and only its count changes
    private fun hideOrWaitNextRedPacket(remainSize: Int, delayMillis: Long) {
        // For example, remainSize 3 sets the count to 3 and stops the countdown, but keeps both
        // the view and the stored packet.
        if (remainSize > 1) {
            redPacketView?.updateRedCount(remainSize)
            RedPacketCounter.getInstance().stopCountdown()
            return
        }
        // After onDestroy the handler is null, so no delayed hide is posted.
        if (delayMillis > 0) {
            redPackHandler?.postDelayed({
                redPacketView?.hide()
                LiveRepository.getInstance().redPacketInfo = null
            }, delayMillis)
        } else {
            redPacketView?.hide()
            LiveRepository.getInstance().redPacketInfo = null
        }
        // The countdown is stopped on both hide paths.
        RedPacketCounter.getInstance().stopCountdown()
    }

    private fun showRedPacketDialog() {
        // A user who is not logged in gets the login flow instead of the dialog and must tap again
        // afterwards.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().login()
            return
        }
        val packetInfo = LiveRepository.getInstance().redPacketInfo
        if (null == packetInfo || TextUtils.isEmpty(packetInfo.redPacketId)) {
            return
        }
        // finishType 1 follows an anchor. finishType 2 posts an EncodeMsgEvent with
        // conditionValue, turning null into an empty string.
        val packetDialog = DelayRpDialog.newInstance(LiveRepository.getInstance().liveRoomId, isFans, packetInfo, object : DelayRpDialog.IFinishTask {
            override fun onConditionFinished(finishType: Int, conditionValue: String?) {
                when (finishType) {
                    // In ROUND rooms the follow target is the RoundMicInfo anchor, and only if not
                    // already followed. Otherwise it is the room anchor, skipped when the current
                    // user is that anchor or already follows them.
                    1 -> if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
                        val roundMicInfo: RoundMicInfo? = acquire(RoundMicInfo::class.java)
                        if (roundMicInfo != null && !roundMicInfo.isFollow) {
                            UserRelationManager.getInstance().follow(roundMicInfo.anchorUid)
                        }
                    } else if (!LiveRepository.getInstance().isCurrentUserAnchor() && !LiveRepository.getInstance().isFollowing) {
                        UserRelationManager.getInstance().follow(LiveRepository.getInstance().anchorUid)
                    }
                    2 -> postEvent(LiveEvent.EncodeMsgEvent(null, conditionValue.orEmpty(), false, false, 0, null, null))
                }
            }
        })
        val fragmentManager = topFragmentManager
        // The dialog is shown only when a top fragment manager exists.
        fragmentManager?.let { packetDialog.show(it, null) }
    }

    /**
     * In ROUND rooms the fan status comes from RoundMicInfo, otherwise from fansClubInfo. Missing
     * data counts as false.
     */
    private val isFans: Boolean
        get() = if (LiveRepository.getInstance().roomType == RoomType.ROUND) {
            val roundMicInfo: RoundMicInfo? = acquire(RoundMicInfo::class.java)
            roundMicInfo?.isFans ?: false
        } else {
            val fansClubInfo = LiveRepository.getInstance().fansClubInfo
            fansClubInfo?.isFans ?: false
        }

    companion object {
        /**
         * Copies the bean fields by position into RedPacketInfo, so the argument order must match
         * that constructor. Null input gives null.
         */
        fun toRedPacketInfo(fromObj: RedPacketBaseInfoBean?): CRoomRedPacketMessage.RedPacketInfo? {
            return fromObj?.let {
                CRoomRedPacketMessage.RedPacketInfo(fromObj.redpacketNum, fromObj.senderAvatar, fromObj.senderName, fromObj.startCountDown,
                        fromObj.endTime, fromObj.amount, fromObj.count, fromObj.queueSize, fromObj.pendantGif,
                        fromObj.dialogBackground, fromObj.dialogUpCover, fromObj.dialogUpCoverError, fromObj.dialogUnderCover,
                        fromObj.dialogButton, fromObj.dialogButtonGif, fromObj.buttonColor)
            }
        }
    }
}
