/*
 * Shows the in-progress screen of a barrier PK round, filling its views from the shared
 * BarrierPKDataSource state. initView sets the round label, avatars and both scores, then calls
 * updateRewardViews, which replays the cached linkScoreChange through updateHitReward with init
 * set. Later AVPKLinkScoreChangeMessage instances reach the same updateHitReward through
 * onRoomMessage with init left false. The overTime flag decides which of the reward panel, typing
 * tips and extra tips appear.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.widget.TextView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.BarrierPKGameHitRewardView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.NewGameScoreView
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.TypewritingTextView
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.resString
import io.reactivex.disposables.Disposable

class BarrierGamePlayingFragment : BarrierGameFragment() {

    private var disposable: Disposable? = null

    override fun getLayoutId() = R.layout.live_fragment_barrier_pk_game_playing

    override fun initView() {
        super.initView()
        //设置游戏类型
        val gameIndexs = BarrierPKDataSource.indexNum ?: 1
        val gameName = BarrierPKDataSource.name.orEmpty()
        // This flag is the overTime value; select uses it to choose between the bare game name and
        // the indexed label built from live_rush_pk_game_index.
        val gameNameValid = BarrierPKDataSource.overTime.booleanOrFalse()
        val gameIndexName = select(
                gameNameValid, gameName, ResourceUtil.getString(
            R.string.live_rush_pk_game_index, gameIndexs, gameName
        )
        )
        requireView().requireViewById<TextView>(R.id.tvGameIndexName).text = gameIndexName

        // Avatars are bound only when the provider returns a BarrierPKAnchorInfo; otherwise this
        // step is skipped and the scores below are still set.
        provider.acquire(BarrierPKAnchorInfo::class.java)?.let {
            requireView().requireViewById<NewGameScoreView>(R.id.gameScore).bindAvatars(it.anchor,it.otherAnchor)
        }

        val myScore = BarrierPKDataSource.myScore.intOrZero()
        val otherScore = BarrierPKDataSource.otherScore.intOrZero()

        // My score goes on the left and the other side's on the right, in the same order as anchor
        // and otherAnchor passed to bindAvatars.
        requireView().requireViewById<NewGameScoreView>(R.id.gameScore).setLeftScore(myScore)
        requireView().requireViewById<NewGameScoreView>(R.id.gameScore).setRightScore(otherScore)


        updateRewardViews()
    }

    private fun updateRewardViews() {
        // With overTime set, the reward panel and typing tips are hidden and only extraGameTips is
        // shown; otherwise extraGameTips is hidden and the typing tips also need isSeatUnavailable
        // to be true.
        val gameNameValid = BarrierPKDataSource.overTime.booleanOrFalse()
        val gameHitRewardView: BarrierPKGameHitRewardView =
                requireView().requireViewById(R.id.gameHitRewardView)
        gameHitRewardView.visibleOrGone(!gameNameValid)
        val typeWritingTextView: TypewritingTextView =
                requireView().requireViewById(R.id.typeWritingTextView)
        typeWritingTextView.visibleOrGone(BarrierPKDataSource.isSeatUnavailable() && !gameNameValid)
        requireView().requireViewById<TextView>(R.id.extraGameTips).visibleOrGone(gameNameValid)
        if (!gameNameValid) {
            // An unavailable seat switches the panel to its compact layout and skips the
            // bindBuffInfo call here.
            gameHitRewardView.setCompactLayout(BarrierPKDataSource.isSeatUnavailable())
            if (BarrierPKDataSource.isSeatUnavailable().not()) {
                gameHitRewardView.bindBuffInfo(BarrierPKDataSource.linkScoreChange?.pkBuffInfo)
            }
            // Replays the last cached score change with init true, so the panel sets its scores
            // through updateScores rather than the triggered-buff path used for live messages.
            BarrierPKDataSource.linkScoreChange?.let {
                updateHitReward(it, true)
            }
            typeWritingTextView.startTyping(resString(R.string.live_game_add_tips))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
    }

    override fun onRoomMessage(message: CRoomMessage) {
        super.onRoomMessage(message)
        // Messages that arrive while the fragment is not added are dropped.
        if (!isAdded) return
        // Only score-change messages are handled and every other type falls to the empty branch;
        // the isAdded guard matters because updateHitReward reaches its views through requireView.
        when(message) {
            is AVPKLinkScoreChangeMessage -> {
               updateHitReward(message)
            }
        else -> {}
        }
    }

    /**
     * Does nothing unless pkBuffInfo, myRoomPkInfo and otherRoomPkInfo are all non-null. With init
     * true the scores are set directly through updateScores, otherwise onBuffTriggered handles the
     * change; both paths then rebind the per-room buff info and the seat lists.
     */
    private fun updateHitReward(message: AVPKLinkScoreChangeMessage, init: Boolean = false) {
        message.pkBuffInfo?.let { pkBuffInfo ->
            message.myRoomPkInfo?.let { myRoomPkInfo ->
                message.otherRoomPkInfo?.let { otherRoomPkInfo ->
                    val gameHitRewardView: BarrierPKGameHitRewardView =
                            requireView().requireViewById(R.id.gameHitRewardView)
                    if (init) {
                        gameHitRewardView.updateScores(pkBuffInfo, myRoomPkInfo, otherRoomPkInfo)
                    } else {
                        gameHitRewardView.onBuffTriggered(
                            pkBuffInfo,
                            myRoomPkInfo,
                            otherRoomPkInfo
                        )
                    }
                    gameHitRewardView.bindBuffInfoForRooms(
                        pkBuffInfo,
                        myRoomPkInfo,
                        otherRoomPkInfo
                    )
                    // 坐席列表 + 参与人数
                    gameHitRewardView.bindSeatLists(
                        myRoomPkInfo.pkSeatInfoList, otherRoomPkInfo.pkSeatInfoList,
                        myRoomPkInfo.participantCount, otherRoomPkInfo.participantCount
                    )
                }
            }
        }
    }

}
