/*
 * Drives the resurrection stage of a barrier PK game inside a live room: it shows both anchors'
 * scores, a countdown, a hit-reward panel and a list of rounds that can be expanded. initView
 * reads the cached data in BarrierPKDataSource and the provider to fill the views, replays the
 * last score-change message, then starts the countdown. From then on the base class's ticks feed
 * onTick and its room messages feed onRoomMessage. The expand state lives in one flag, which the
 * detail button's click handler flips after it runs the matching animation.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.bx.soraka.trace.core.AppMethodBeat
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.im.msg.AVPKLinkScoreChangeMessage
import com.ixrovio.baselive.im.msg.CRoomMessage
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter.BarrierGameRoundAdapter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import kotlinx.android.synthetic.main.live_fragment_barrier_pk_game_resus.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Each overridden and private method first asks PatchDispatcher, and when the result is supported
 * it returns at once without running its own body; AppMethodBeat.i/o calls with the same number
 * bracket the rest of each body.
 */
class BarrierGameResusFragment : BarrierGameFragment() {

    /**
     * False means the round list is collapsed. This matches the unfold label that initView sets,
     * and only the detail click handler flips it.
     */
    private var expanded = false

    override fun getLayoutId(): Int = R.layout.live_fragment_barrier_pk_game_resus

    /**
     * Called with the seconds left. At exactly 15 it posts a tip event once; a tick sequence that
     * skips 15 never posts it.
     */
    override fun onTick(remainSecond: Long) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(remainSecond), this, false, 4019, 1).isSupported) {
            return
        }
        AppMethodBeat.i(47337)
        if (remainSecond == 15L) {
            LiveHelper.postEvent(LiveEvent.AnchorChatContinueTipEvent)
        }

        // The seconds become a UTC Date so that no local offset shifts the text, and the format
        // shows minutes within the hour plus seconds. For example, 75 gives Date(75000) and the
        // text "01:15".
        val dateString = SimpleDateFormat("mm:ss", Locale.CHINA).apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date(remainSecond * 1000))
        tvResurgenceCountDown.text = getString(
                com.ixrovio.live.R.string.live_barrier_pk_resus_count_down,
                dateString
        )
        AppMethodBeat.o(47337)
    }

    /**
     * Uses the cached countdown only when it is positive. A null value or one that is zero or
     * below falls back to 60 seconds, so 45 stays 45 and 0 becomes 60.
     */
    override fun getCountdownSeconds(): Long {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4019, 2)
        if (result.isSupported) {
            return result.result as Long
        }
        AppMethodBeat.i(47340)
        val seconds = BarrierPKDataSource.countdown?.takeIf { it > 0 } ?: 60L
        AppMethodBeat.o(47340)
        return seconds
    }

    /**
     * The base class handles every message first, even while the fragment is hidden. The
     * hit-reward panel is updated only when the fragment is visible and the message is a score
     * change.
     */
    override fun onRoomMessage(message: CRoomMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4019, 3).isSupported) {
            return
        }
        AppMethodBeat.i(47342)
        super.onRoomMessage(message)
        if (!isVisible) {
            AppMethodBeat.o(47342)
            return
        }

        if (message is AVPKLinkScoreChangeMessage) {
            updateHitReward(message)
        }
        AppMethodBeat.o(47342)
    }

    /**
     * Replays the last cached score-change message, if there is one. This lets the hit-reward
     * panel show the current state when the view is built, without waiting for the next message.
     */
    private fun refreshLastScore() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4019, 4).isSupported) {
            return
        }
        AppMethodBeat.i(47344)
        val message = BarrierPKDataSource.linkScoreChange
        message?.let(::updateHitReward)
        AppMethodBeat.o(47344)
    }

    /**
     * Needs the buff info and both rooms' PK info. If any of the three is null, the method closes
     * the trace marker and returns, leaving the panel unchanged.
     */
    private fun updateHitReward(message: AVPKLinkScoreChangeMessage) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(message), this, false, 4019, 5).isSupported) {
            return
        }
        AppMethodBeat.i(47347)
        val buffInfo = message.pkBuffInfo ?: return AppMethodBeat.o(47347)
        val myPKInfo = message.myRoomPkInfo ?: return AppMethodBeat.o(47347)
        val otherPKInfo = message.otherRoomPkInfo ?: return AppMethodBeat.o(47347)
        // The scores are set before the seat lists and participant counts of both sides are bound.
        gameHitRewardView.updateScores(buffInfo, myPKInfo, otherPKInfo)
        gameHitRewardView.bindSeatLists(
                myPKInfo.pkSeatInfoList,
                otherPKInfo.pkSeatInfoList,
                myPKInfo.participantCount,
                otherPKInfo.participantCount
        )
        AppMethodBeat.o(47347)
    }

    /**
     * The base view setup runs before any view here is touched. The countdown starts last, after
     * the labels, scores and round list are ready, because onTick writes into the countdown text
     * view.
     */
    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4019, 0).isSupported) {
            return
        }

        AppMethodBeat.i(47334)
        super.initView()
        IconFontUtils.applyIconFont(resusMinum)

        llDetailExpand.setContentText("展开闯关详情")
        llDetailExpand.setIconFontContent(R.string.live_icfont_unfold)

        // When the repository reports isReserved, the help button is hidden. It still gets its
        // text and click listener below.
        if (LiveRepository.getInstance().isReserved) {
            btnHelpResus.visibleOrGone(false)
        }

        // The avatars are bound only when the provider supplies anchor info; otherwise the score
        // view keeps its defaults.
        val anchorInfo = provider.acquire(BarrierPKAnchorInfo::class.java)
        if (anchorInfo != null) {
            gameScore.bindAvatars(anchorInfo.anchor, anchorInfo.otherAnchor)
        }

        // Each cached score goes through intOrZero before it is shown, and the same two values
        // decide the button text below.
        val leftScore = BarrierPKDataSource.myScore.intOrZero()
        val rightScore = BarrierPKDataSource.otherScore.intOrZero()
        gameScore.setLeftScore(leftScore)
        gameScore.setRightScore(rightScore)

        // The winner text appears only when the left score is strictly higher. A tie, such as 3 to
        // 3, shows the loser text.
        btnHelpResus.text = getString(
                select(
                        leftScore > rightScore,
                        R.string.live_barrier_pk_resus_btn_txt_winner,
                        R.string.live_barrier_pk_resus_btn_txt_loser
                )
        )

        // This control posts an expand-change event with false and records the click for tracking.
        resusMinum.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4010, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(47092)
            LiveHelper.postEvent(LiveEvent.BarrierPKGameExpandChange(false))
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(47092)
        }

        // The help button posts an event that opens the gift panel.
        btnHelpResus.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4011, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(47104)
            LiveHelper.postEvent(LiveEvent.OpenGiftPanelEvent())
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(47104)
        }


        // Both branches move the expand button and both card views together over 300 ms, by 124 dp
        // when expanding and back to 0 when collapsing. A 300 ms fade then swaps the inner card
        // and the round list, and the label and icon are set to the opposite action.
        llDetailExpand.setOnClickListener {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(it), this, false, 4018, 0).isSupported) {
                return@setOnClickListener
            }
            AppMethodBeat.i(47288)
            if (!expanded) {
                llDetailExpand.animate().translationY(LuxScreenUtil.dp2px(124f).toFloat())
                        .setDuration(300).start()
                llResusCard.animate().translationY(LuxScreenUtil.dp2px(124f).toFloat())
                        .setDuration(300).start()
                innerllResusCard.animate().translationY(LuxScreenUtil.dp2px(124f).toFloat())
                        .setDuration(300).start()
                please(300L) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4014, 0).isSupported) {
                        return@please
                    }
                    AppMethodBeat.i(47138)
                    // The alpha assignment fixes the starting value, so the inner card fades from
                    // fully shown to hidden as the list opens.
                    animate(innerllResusCard) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4012, 0).isSupported) {
                            return@animate
                        }
                        AppMethodBeat.i(47109)
                        innerllResusCard.alpha = 1F
                        invisible()
                        AppMethodBeat.o(47109)
                    }
                    // The round list starts fully transparent and fades in to become visible.
                    animate(rvGameRound) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4013, 0).isSupported) {
                            return@animate
                        }
                        AppMethodBeat.i(47126)
                        rvGameRound.alpha = 0f
                        visible()
                        AppMethodBeat.o(47126)
                    }
                    AppMethodBeat.o(47138)
                }.start()
                llDetailExpand.setContentText("收起闯关详情")
                llDetailExpand.setIconFontContent(R.string.live_icfont_fold)
            } else {
                llDetailExpand.animate().translationY(0f)
                        .setDuration(300).start()
                llResusCard.animate().translationY(0f)
                        .setDuration(300).start()
                innerllResusCard.animate().translationY(0f)
                        .setDuration(300).start()
                please(300L) {
                    if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4017, 0).isSupported) {
                        return@please
                    }
                    AppMethodBeat.i(47268)
                    // On collapse the fades run the other way: the inner card fades in from alpha
                    // 0.
                    animate(innerllResusCard) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4015, 0).isSupported) {
                            return@animate
                        }
                        AppMethodBeat.i(47198)
                        innerllResusCard.alpha = 0F
                        visible()
                        AppMethodBeat.o(47198)
                    }
                    // The round list fades out from fully opaque.
                    animate(rvGameRound) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(this), this@BarrierGameResusFragment, false, 4016, 0).isSupported) {
                            return@animate
                        }
                        AppMethodBeat.i(47236)
                        rvGameRound.alpha = 1f
                        invisible()
                        AppMethodBeat.o(47236)
                    }
                    AppMethodBeat.o(47268)
                }.start()
                llDetailExpand.setContentText("展开闯关详情")
                llDetailExpand.setIconFontContent(R.string.live_icfont_unfold)
            }
            // The flag flips only after the branch has run, so the next click takes the other
            // branch.
            expanded = !expanded
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(47288)
        }

        setupRoundList()

        // The string resource gets a colour span over its last five characters before it is set on
        // the content view.
        val spannableString = SpannableString(
                getString(
                        R.string.live_resurgence_content
                )
        )
        // Highlight the last five characters
        spannableString.setSpan(
                ForegroundColorSpan(Color.parseColor("#FFCC54")),
                spannableString.length - 5, spannableString.length,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE
        )
        tvResusContent.text = spannableString

        refreshLastScore()
        startCountdown()
        AppMethodBeat.o(47334)
    }

    /**
     * The adapter gets both anchors' avatars, using orEmpty when the anchor info or the avatar is
     * missing. When no round cells are cached it gets an empty list instead of null.
     */
    private fun setupRoundList() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4019, 6).isSupported) {
            return
        }
        AppMethodBeat.i(47349)
        val myAvatar = provider.acquire(BarrierPKAnchorInfo::class.java)?.anchor?.avatar.orEmpty()
        val opAvatar = provider.acquire(BarrierPKAnchorInfo::class.java)?.otherAnchor?.avatar.orEmpty()
        rvGameRound.setHasFixedSize(true)
        val data = BarrierPKDataSource.roundCells ?: emptyList()
        rvGameRound.adapter = BarrierGameRoundAdapter(data, myAvatar, opAvatar)
        AppMethodBeat.o(47349)
    }

    /**
     * Unlike the other overrides, this one skips the dispatcher check and only wraps the base call
     * in trace markers.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(47356)
        super.onDestroyView()
        AppMethodBeat.o(47356)
    }
}
