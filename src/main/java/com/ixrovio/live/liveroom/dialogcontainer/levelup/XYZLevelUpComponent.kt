/*
 * Collects level-up messages from the room and shows them as popups one at a time. onReceiveMsg
 * filters messages and enqueues them. showNextLevelUpDialog then runs on the UI thread and polls
 * the queue while isLevelUpShowing is false. Dismissing a dialog clears the flag and pulls the
 * next message, and a busy state retries after one second. Anchor messages get LiveLevelUpDialog;
 * other user messages get LiveLevelUpAudienceDialog.
 */
package com.ixrovio.live.liveroom.dialogcontainer.levelup

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.extension.runOnUiThread
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateAnchorMessage
import com.ixrovio.baselive.im.msg.CRoomUpdateUserMessage
import com.ixrovio.live.liveroom.common.LiveRepository
import com.mivomex.common.view.BaseDialogFragment
import com.elralix.net.lift.RxSchedulers
import com.velvatra.tracker.YppTracker

import io.reactivex.Flowable

import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.TimeUnit

class XYZLevelUpComponent : BaseComponent() {
    /**
     * 升级队列
     * 多次连续到达一定等级, 产生多次升级信息, 需要将升级信息加入队列, 一个个展示
     */
    private val levelUpQueue = ConcurrentLinkedQueue<CRoomUpdateUserMessage>()
    /**
     * Read and written on the UI thread by runOnUiThread, the main-thread timer callback and
     * dialog dismissal.
     */
    private var isLevelUpShowing = false

    override fun onRoomReset(type: WhereType) {
    }

    override fun onRoomEnter(type: WhereType) {
    }

    override fun onChangeOrientation(isVertical: Boolean) {
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
    }

    override fun onRoomExit(type: WhereType) {
    }

    override fun onDestroy() {
        AppMethodBeat.i(39774);
        super.onDestroy()
        // Pending level-up messages are dropped when the component is destroyed.
        levelUpQueue.clear()
        AppMethodBeat.o(39774);
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        AppMethodBeat.i(39777);
        // Only user-update messages with type 11203 that ask for a popup are queued; all others
        // are ignored.
        if (message is CRoomUpdateUserMessage && message.type == 11203 && message.needLevelUpPopup()) {
            enqueueLevelUpMessage(message)
        }
        AppMethodBeat.o(39777);
    }

    /**
     * 升级消息入队, 发现升级直接出弹窗
     */
    private fun enqueueLevelUpMessage(msg: CRoomUpdateUserMessage) {
        AppMethodBeat.i(39780);
        // The queue is concurrent so messages can be added from whatever thread delivers them,
        // while showing stays on the UI thread.
        levelUpQueue.add(msg)
        runOnUiThread {
            showNextLevelUpDialog()
        }
        AppMethodBeat.o(39780);
    }

    /**
     * 当前有弹窗展示时, 延迟 1 秒后再展示下一个
     */
    private fun showNextLevelUpDialog() {
        AppMethodBeat.i(39783);
        if (isLevelUpShowing) {
            // While a dialog is up, a one-second timer delivered on the main thread clears the
            // flag and retries. The subscription joins the component's composite for disposal.
            val disposable = Flowable.timer(1000, TimeUnit.MILLISECONDS)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe {
                        isLevelUpShowing = false
                        showNextLevelUpDialog()
                    }
            disposable.addToComposite()
            AppMethodBeat.o(39783);
            return
        }
        levelUpQueue.poll()?.let {
            showLevelUpDialogImpl(it)
            // The flag is set only when a message was actually polled, so an empty queue leaves it
            // false.
            isLevelUpShowing = true
        }
        AppMethodBeat.o(39783);
    }

    /**
     * 展示升级弹窗
     */
    private fun showLevelUpDialogImpl(msg: CRoomUpdateUserMessage) {
        AppMethodBeat.i(39785);
        val anchorInfo = msg is CRoomUpdateAnchorMessage
        // An anchor message uses the anchor level and icon, otherwise the user's own; a null icon
        // becomes an empty string.
        val level = if (anchorInfo) msg.anchorLevel else msg.level
        val levelIcon = if (anchorInfo) msg.anchorLevelIcon
                ?: "" else msg.levelIcon ?: ""
        // The anchor check itself is passed as the dialog's vip flag, so that flag is always true
        // on this branch.
        val dialog = if (anchorInfo) LiveLevelUpDialog.newInstance(
                anchorInfo,
                level,
                levelIcon,
                msg.privilegeList
        ) else LiveLevelUpAudienceDialog.newInstance(
                level,
                msg.levelTitle ?: "",
                levelIcon,
                msg.privilegeList,
                msg.nextLevelPrivilegeList
        )

        dialog.setDialogListener(object : BaseDialogFragment.DialogListener {
            override fun onDismiss() {
                // Clearing the flag before showNextLevelUpDialog lets the next queued message
                // appear at once instead of waiting for the timer.
                isLevelUpShowing = false
                showNextLevelUpDialog()
                YppTracker.trackClickWithMap("ElementId-FH5H4B52", hashMapOf<String, String>().apply {
                    put("level_up_user_id", msg.userId ?: "")
                    put("anchorId", LiveRepository.sharedInstance().anchorUid)
                    put("live_room_id", LiveRepository.sharedInstance().liveRoomId)
                })
            }
        })
        // Without a fragment manager the dialog is not shown.
        currentFragmentManager?.let {
            dialog.show2(it)
        }
        AppMethodBeat.o(39785);
    }
}
