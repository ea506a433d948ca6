/*
 * Shows the settlement screen after a barrier PK game: the ranking list, the MVP's avatar and
 * name, a round number, which side won and a countdown. initView builds all of it from
 * BarrierPKDataSource and starts the six-second countdown. onTick rewrites the countdown text on
 * each tick, and onCountdownFinished posts a BarrierNextStepEvent carrying the GAME_RESULT step
 * type.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter.BarrierRoundResultAdapter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toIconFontRes
import com.mivomex.common.util.ImageLoaderNew
import com.elralix.ui.widget.yppmageview.YppImageView

class BarrierGameResultDetailFragment : BarrierGameFragment() {
    /**
     * Six-second countdown length returned to the base class for this screen.
     */
    override fun getCountdownSeconds(): Long {
        return 6L
    }

    private val layoutId =  R.layout.live_fragment_barrier_game_result_detail
    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun initView() {
        // The screen is filled only when gameResultList exists and one entry's uid equals mvpUid;
        // otherwise initView returns early, leaving the views unset and never reaching
        // startCountdown.
        BarrierPKDataSource.gameResultList?.let { its ->
            val player = its.firstOrNull {
                BarrierPKDataSource.mvpUid == it.uid
            } ?: return

            val rank: RecyclerView = requireView().requireViewById(R.id.tvRanking)
            // The adapter gets a mutable copy of the whole list, not just the MVP entry.
            rank.adapter = BarrierRoundResultAdapter(its.toMutableList())
            val ivWinnerUser: YppImageView = requireView().requireViewById(R.id.ivWinnerUser)
            ivWinnerUser.loadUrl(player.avatar)
            val tvWinnerUser: TextView = requireView().requireViewById(R.id.tvWinnerUser)
            tvWinnerUser.text = player.username
            // Shows the index before indexNum, clamped to at least 1: indexNum 3 shows 2, while
            // indexNum 1 gives 0 and is raised to 1.
            var index = BarrierPKDataSource.indexNum.intOrZero() - 1
            if (index <= 0) index = 1
            val tvGameIndex: TextView = requireView().requireViewById(R.id.tvGameIndex)
            IconFontUtils.setIcon(tvGameIndex, index.toIconFontRes())
            val ivGameResultBg = requireView().requireViewById<YppImageView>(R.id.ivGameResultBg)
            // The background drawable loads asynchronously; its subscription is handed to
            // addDisposable and sets the image once the drawable arrives.
            addDisposable(ImageLoaderNew.loadDrawable(R.drawable.live_barrier_pk_game_result_bg, ivGameResultBg)
                .subscribe { ivGameResultBg.setImageDrawable(it) })
            startCountdown()
            updateResultVisibility()
            // myWin selects which of the two side labels fills the live_barrier_winner_user text.
            val gameResultBoolean = BarrierPKDataSource.myWin.booleanOrFalse()
            val tvGameResult: TextView = requireView().requireViewById(R.id.tvGameResult)
            tvGameResult.text = getString(
                R.string.live_barrier_winner_user,
                select(gameResultBoolean, "我方", "对方")
            )
        }
    }

    override fun onTick(l: Long) {
        val gameName = BarrierPKDataSource.gameName.orEmpty()
        val tvCountDesc: TextView = requireView().requireViewById(R.id.tvCountDesc)
        tvCountDesc.text = getString(R.string.live_barrier_settle_accounts_ing, gameName, "$l")
    }

    override fun onCountdownFinished() {
        LiveHelper.postEvent(LiveEvent.BarrierNextStepEvent(BarrierStep.GAME_RESULT.barrierStepType))
    }

    private fun updateResultVisibility() {
        // Exactly one of the two views is visible: ivResurgenceFinish when overTime is set,
        // clGameFinish otherwise.
        val isOverTime = BarrierPKDataSource.overTime.booleanOrFalse()
        requireView().requireViewById<ImageView>(R.id.ivResurgenceFinish)
            .visibleOrGone(isOverTime)
        requireView().requireViewById<ConstraintLayout>(R.id.clGameFinish)
            .visibleOrGone(isOverTime.not())
    }

}
