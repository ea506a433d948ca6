/*
 * Shows the doodle game over the room and clears it away again. The first game builds one board
 * panel, stretches it over the room's root view and keeps it, so later games reuse it. Each game
 * loads its strokes so far and starts a one-second clock, which stops any clock still running. The
 * settle message, leaving the room and a room reset all take the same path out: the clock stops
 * and the panel hides.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle

import android.view.ViewGroup
import com.ixrovio.baselive.base.BaseComponent
import com.ixrovio.baselive.constant.LiveType
import com.ixrovio.baselive.constant.RefreshType
import com.ixrovio.baselive.constant.RoomType
import com.ixrovio.baselive.constant.WhereType
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.im.msg.DoodleGameMessage
import com.ixrovio.baselive.im.msg.DoodleSettleMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.user.LiveUserManager
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.DoodleStreamData
import com.ixrovio.live.liveroom.gamecontainer.doodle.view.DoodlePanelView
import com.ixrovio.network.XxqResultSubscriber
import com.velvatra.accountservice.AccountService
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * The doodle game (you draw, they guess) in the room, written from its callers: the game box's and
 * scripts' `DoodleClickEvent` opens the apply panel; a game's start message (11400), or a game
 * already running when the room refreshes, shows the board over the room with its strokes so far,
 * and the clock runs the ready time down, then the game time; the settle message (11403) takes the
 * board away and shows the current user's reward, if the user is among the awarded.
 */
class XYZDoodleComponent : BaseComponent() {

    /**
     * Built the first time a game is shown and kept for every later game.
     */
    private var panel: DoodlePanelView? = null
    /**
     * Held so that a new game, a settle, an exit or a reset can stop the clock.
     */
    private var countDown: Disposable? = null

    override fun onReceiveEvent(event: LiveEvent) {
        super.onReceiveEvent(event)
        if (event is LiveEvent.DoodleClickEvent) {
            // A user who is not logged in is sent to log in and gets no panel, so the click has to
            // be made again.
            if (!AccountService.getInstance().isLogin()) {
                AccountService.getInstance().login()
                return
            }
            currentFragmentManager?.let { DoodleApplyDialog.newInstance().show(it, null) }
        }
    }

    override fun onReceiveMsg(message: CRoomMessage) {
        super.onReceiveMsg(message)
        when (message) {
            is DoodleGameMessage -> message.gameInfo?.let { showGame(it) }
            is DoodleSettleMessage -> {
                hideGame()
                showReward(message.settleInfo)
            }
        }
    }

    override fun onRoomRefresh(type: RefreshType, roomType: RoomType, liveType: LiveType) {
        val roomId = LiveRepository.sharedInstance.liveRoomId
        // With no room id there is no game to ask for.
        if (roomId.isEmpty()) return
        LiveApi.getDoodleGameInfo(roomId)
            .subscribeWith(object : XxqResultSubscriber<DoodleGameMessage.DoodleGameInfo>() {
                override fun onSuccesses(data: DoodleGameMessage.DoodleGameInfo?) {
                    // A reply with no drawId means no game is running, and a board already showing
                    // is left as it is.
                    if (data != null && !data.drawId.isNullOrEmpty()) showGame(data)
                }
            }).addToComposite()
    }

    override fun onRoomExit(type: WhereType) {
        hideGame()
    }

    override fun onRoomReset(type: WhereType) {
        hideGame()
    }

    private fun showGame(info: DoodleGameMessage.DoodleGameInfo) {
        val root = rootView ?: return
        // The panel fills the room's root view, so it covers the room while it shows.
        val board = panel ?: DoodlePanelView(root.context).also {
            root.addView(it, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            panel = it
        }
        val repository = LiveRepository.sharedInstance
        // The chat room id is read once here, so strokes that arrive later are drawn for the room
        // the game was shown in.
        val chatRoomId = repository.chatroomId
        board.show(repository.liveId, chatRoomId, repository.anchorShowNo, info)
        LiveApi.getDoodleStreams(info.drawId, repository.liveId)
            .subscribeWith(object : XxqResultSubscriber<List<DoodleStreamData>>() {
                override fun onSuccesses(data: List<DoodleStreamData>?) {
                    // Strokes are drawn by group and then by index within the group; a null reply
                    // draws nothing.
                    data.orEmpty().sortedWith(compareBy({ it.group }, { it.index }))
                        .forEach { board.drawData(chatRoomId, it.stream.toByteArray()) }
                }
            }).addToComposite()

        // The clock: the ready time as the pre-count-down, then the game time.
        val total = info.readyDuration + info.gameDuration
        // A second start message or a room refresh during a game would otherwise leave two clocks
        // updating the panel.
        countDown?.dispose()
        // intervalRange emits 0 through total, the first at once; for ready 3 and game 60, total
        // is 63 and the panel gets 63, 62, down to 0 over 63 seconds.
        countDown = Flowable.intervalRange(0, total.toLong() + 1, 0, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { tick -> board.updateCountDown(total - tick.toInt(), info.gameDuration) }
            .addToComposite()
    }

    private fun hideGame() {
        countDown?.dispose()
        countDown = null
        panel?.hide()
    }

    private fun showReward(info: DoodleSettleMessage.DoodleSettleInfo?) {
        val uid = LiveUserManager.getInstance().uid3
        // Shows nothing when there is no settle info or award list, or when the current user is
        // not among the awarded.
        val award = info?.awardList?.firstOrNull { it.uid == uid } ?: return
        val fragmentManager = currentFragmentManager ?: return
        val detail = award.rewardDetail
        // A reward detail gets the newer dialog; without one, the icon and tip dialog is shown.
        if (detail != null) {
            NewDoodleRewardDialog.newInstance(detail).show(fragmentManager, null)
        } else {
            DoodleRewardDialog.newInstance(award.rewardIcon, award.rewardTip).show(fragmentManager, null)
        }
    }
}
