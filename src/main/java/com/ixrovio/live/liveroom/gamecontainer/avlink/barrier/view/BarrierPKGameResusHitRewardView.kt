/*
 * Stacks a PK progress bar above a reward panel in a vertical layout with rounded corners.
 * updateSeats passes the seat lists straight to the reward panel. updateScores reads both sides'
 * pkScore and sends the progress bar the new totals plus each side's gain since the last accepted
 * update. It then keeps those totals as the baseline for the next call.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.easyRoundView
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.im.msg.PKSeatInfo
import com.ixrovio.baselive.im.msg.RoomPkInfo
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.pk.PKProgressContainer
import com.ixrovio.baselive.im.msg.PKBuffInfo
import java.util.ArrayList

/** 连麦 - 复活赛 - 分数类型 - view */
@Suppress("unused")
class BarrierPKGameResusHitRewardView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val progressContainer: PKProgressContainer
    private val rewardView: BarrierPKResusRewardView
    /**
     * The old scores are the totals from the last accepted update, and each delta is measured
     * against them. For example, an old left score of 10 and a new one of 25 gives addLeft a delta
     * of 15. They start at 0, so the first delta equals the full score.
     */
    var oldLeftScore = 0
    var newLeftScore = 0
    var oldRightScore = 0
    var newRightScore = 0
    init {
        AppMethodBeat.i(48677)
        orientation = LinearLayout.VERTICAL
        layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT)
        // Lets the children draw outside this container's bounds.
        clipChildren = false
        progressContainer = PKProgressContainer(context)
        rewardView = BarrierPKResusRewardView(context)
        addView(progressContainer)
        addView(rewardView)
        easyRoundView(R.dimen.qb_px_8, 2)
        AppMethodBeat.o(48677)
    }


    fun updateSeats(left: ArrayList<PKSeatInfo>?, right: ArrayList<PKSeatInfo>?, leftHeaderVisibility: Int, rightHeaderVisibility: Int) {
        AppMethodBeat.i(48669)
        rewardView?.updateSeats(left, right, leftHeaderVisibility, rightHeaderVisibility)
        AppMethodBeat.o(48669)
    }

    fun updateScores(info: PKBuffInfo?, left: RoomPkInfo?, right: RoomPkInfo?) {
        AppMethodBeat.i(48671)
        // All three arguments must be non-null, or nothing changes, not even the baselines. info
        // is checked here but never read.
        if (left != null && right != null && info != null) {
            newLeftScore = left.pkScore.intOrZero()
            newRightScore = right.pkScore.intOrZero()
            
            // 更新PK进度条
            progressContainer?.addLeft(newLeftScore, newRightScore, (newLeftScore - oldLeftScore))
            progressContainer?.addRight(newRightScore - oldRightScore)
            // The baselines move only after both deltas have been sent, so the next call measures
            // its gains from this update.
            oldLeftScore = newLeftScore
            oldRightScore = newRightScore
        }
        AppMethodBeat.o(48671)
    }
    
}
