/*
 * Shows the end-of-round screen of the barrier PK game: the win or lose banner, both anchors'
 * avatars, each side's blood images and the local team's helper seats. It then counts down and
 * posts a finish event. initView fills every view from BarrierPKDataSource and the provider before
 * it chains the animations, so the images are in place before they fade in. The loser's blood
 * image starts at its previous score and is swapped to its current score once its scale pulse
 * ends. The countdown starts only after its text has faded in, and its end posts
 * BarrierPKGameResultFinishEvent through LiveHelper.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.graphics.Rect
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.github.florent37.kotlin.pleaseanimate.please
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.baselive.extension.gradientsBackground
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.adapter.BarrierPlayerAdapter
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKAnchorInfo
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKSeatGroup
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.conductLeftBlood
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.conductRightBlood
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.luxColor
import com.elralix.ui.widget.yppmageview.YppImageView

/**
 * Takes the layout id, the countdown hooks (startCountdown, onTick, onCountdownFinished), the
 * provider and the animation helpers used inside the please blocks from BarrierGameFragment.
 */
class BarrierGameResultFragment : BarrierGameFragment() {

    /**
     * Maps a blood count to the left side's drawable and is filled by conductLeftBlood on first
     * use, so a count it doesn't add looks up as null.
     */
    private val leftBloodMap by lazy {
        HashMap<Int, Int>(4).apply {
            conductLeftBlood()
        }
    }

    private val rightBloodMap by lazy {
        HashMap<Int, Int>(4).apply {
            conductRightBlood()
        }
    }

    /**
     * Horizontal gap in pixels that the decoration in setupHelperList gives the helper item at
     * position 1.
     */
    private val itemSpacing = LuxScreenUtil.dpToPx(18f)
    /**
     * Distance the avatars are moved sideways in playResultAnimation: negative for the left
     * avatar, positive for the right.
     */
    private val halfScreenWidth = LuxScreenUtil.getScreenWidth() / 2f
    /**
     * Vertical distance passed to translationYAnim for both result icons.
     */
    private val resultIconOffset = LuxScreenUtil.dpToPxFloat(45f)

    override fun getLayoutId(): Int = R.layout.live_fragment_barrier_game_result

    /**
     * Returns POLL_INTERVAL, which is two seconds, so onTick runs for a short count before
     * onCountdownFinished.
     */
    override fun getCountdownSeconds(): Long = POLL_INTERVAL

    /**
     * Views are filled before playResultAnimation runs, so every fade already shows the right
     * image. updateBloodImages must also run before the scale pulse later replaces the loser's
     * image.
     */
    override fun initView() {
        setupDividerGradient()
        updateBloodImages()
        setupResultImages()
        setupAvatars()
        setupHelperList()
        playResultAnimation()
    }

    override fun onTick(secondsRemaining: Long) {
        val countdown = secondsRemaining.toString()
        val tvDesc = requireView().requireViewById<TextView>(R.id.tvCountDownDesc)
        // An endType of 1 shows the next-game text and 2 shows the resurgence text; any other
        // value clears the label.
        val text = when (BarrierPKDataSource.endType) {
            1 -> getString(R.string.live_next_game_countdown, countdown)
            2 -> getString(R.string.live_resurgence_countdown, countdown)
            else -> ""
        }
        tvDesc.text = text
    }

    /**
     * Control passes on through the event bus, and whatever listens for
     * BarrierPKGameResultFinishEvent decides what follows.
     */
    override fun onCountdownFinished() {
        LiveHelper.postEvent(LiveEvent.BarrierPKGameResultFinishEvent)
    }

    private fun setupDividerGradient() {
        // Colour 0 is fully transparent, so the left divider fades between clear and the c12_60
        // colour; the right divider gets the reversed array to mirror it.
        val gradientColors = intArrayOf(0, luxColor(R.color.lux_c12_60))

        val leftDivider = requireView().requireViewById<View>(R.id.leftDivider)
        leftDivider.gradientsBackground(0.5f, gradientColors)

        val rightDivider = requireView().requireViewById<View>(R.id.rightDivider)
        rightDivider.gradientsBackground(0.5f, gradientColors.reversed().toIntArray())
    }

    private fun playResultAnimation() {

        // First stage, 200 ms long: fades in the banner, its background and both blood images
        // while the two avatars move half the screen width in opposite directions.
        please(200L) {
            val ivResult = requireView().requireViewById<YppImageView>(R.id.ivResult)
            alphaAnim(ivResult)

            val ivResultBg = requireView().requireViewById<YppImageView>(R.id.ivResultBg)
            alphaAnim(ivResultBg)

            val ivLeftBlood = requireView().requireViewById<YppImageView>(R.id.ivLeftBlood)
            alphaAnim(ivLeftBlood)

            val ivRightBlood = requireView().requireViewById<YppImageView>(R.id.ivRightBlood)
            alphaAnim(ivRightBlood)

            val ivLeftAvatar = requireView().requireViewById<YppImageView>(R.id.ivLeftAvatar)
            translationXAnim(ivLeftAvatar, -halfScreenWidth)

            val ivRightAvatar = requireView().requireViewById<YppImageView>(R.id.ivRightAvatar)
            translationXAnim(ivRightAvatar, halfScreenWidth)

            // Runs when the first stage begins, so the VS animation, the icons, the countdown text
            // and the blood pulse are all timed from that moment rather than from its end.
            withStartAction {
                // This callback can fire after the fragment is detached, and requireView would
                // then throw IllegalStateException; the same check guards every later callback.
                if (!isAdded) return@withStartAction

                // Plays the VS APNG one time instead of looping it.
                requireView().requireViewById<YppImageView>(R.id.ivVsAnimate)
                    .setLoopCount(1).load(R.raw.live_barrier_game_vs_apng)

                // The result icons fade in and shift down by resultIconOffset after an 800 ms
                // delay.
                please {
                    val ivLeftResultIcon = requireView().requireViewById<YppImageView>(R.id.ivLeftGameResultIcon)
                    alphaAnim(ivLeftResultIcon)

                    val ivRightResultIcon = requireView().requireViewById<YppImageView>(R.id.ivRightGameResultIcon)
                    alphaAnim(ivRightResultIcon)

                    val ivLeftResultIcon1 = requireView().requireViewById<YppImageView>(R.id.ivLeftGameResultIcon)
                    translationYAnim(ivLeftResultIcon1, resultIconOffset)

                    val ivRightResultIcon1 = requireView().requireViewById<YppImageView>(R.id.ivRightGameResultIcon)
                    translationYAnim(ivRightResultIcon1, resultIconOffset)
                    withStartDelay(800L)
                    start()
                }

                // The countdown text fades in after 1800 ms, and startCountdown is called only
                // when that fade ends, so the count isn't running while its label is hidden.
                please(200L) {
                    val tvCountDownDesc = requireView().requireViewById<TextView>(R.id.tvCountDownDesc)
                    alphaAnim(tvCountDownDesc)

                    withEndAction {
                        if (!isAdded) return@withEndAction

                        startCountdown()
                    }

                    withStartDelay(1800L)
                    start()
                }

                playBloodScaleAnimation()
            }

            // Once the first stage ends, the helper seat panel fades in over 300 ms.
            withEndAction {
                if (!isAdded) return@withEndAction

                please(300L) {
                    val clHelperPlayer = requireView().requireViewById<ConstraintLayout>(R.id.clHelperPlayer)
                    alphaAnim(clHelperPlayer)

                    start()
                }
            }

            start()
        }
    }

    /**
     * Picks the losing side's blood view: the right one when myWin is true, otherwise the left
     * one, with a null myWin counted as a loss.
     */
    private fun playBloodScaleAnimation() {

        please(200L) {
            val loseView = BarrierPKDataSource.myWin.booleanOrFalse().select(
                requireView().requireViewById<YppImageView>(R.id.ivRightBlood),
                requireView().requireViewById<YppImageView>(R.id.ivLeftBlood)
            )

            // Sets the view to 1.2 scale at once, then animates it back to 1 over 200 ms after a
            // 200 ms delay.
            animate(loseView) {
                loseView.scaleX = 1.2f
                loseView.scaleY = 1.2f
                scale(1f, 1f)
            }
            withStartDelay(200L)

            // The loser's image is switched to its current score only after the pulse ends.
            withEndAction {
                if (!isAdded) return@withEndAction

                refreshBloodCounts()
            }

            start()
        }
    }

    /**
     * Replaces only the loser's image with its current score, and a null score falls back to 1.
     * For example, with myWin true, previousOtherScore 2 and otherScore 1, the right side steps
     * from the count-2 image to the count-1 image.
     */
    private fun refreshBloodCounts() {
        if (BarrierPKDataSource.myWin.booleanOrFalse()) {
            setRightBloodImage(BarrierPKDataSource.otherScore ?: 1)
        } else {
            setLeftBloodImage(BarrierPKDataSource.myScore ?: 1)
        }
    }

    private fun updateBloodImages() {
        val (leftCount, rightCount) = computeBloodCounts()
        setLeftBloodImage(leftCount)
        setRightBloodImage(rightCount)
    }

    private fun setLeftBloodImage(count: Int) {
        // A count with no entry in the map leaves the current image as it is.
        leftBloodMap[count]?.let { resId ->
            val ivLeftBlood = requireView().requireViewById<YppImageView>(R.id.ivLeftBlood)
            ivLeftBlood.setImageResource(resId)
        }
    }

    private fun setRightBloodImage(count: Int) {
        rightBloodMap[count]?.let { resId ->
            val ivRightBlood = requireView().requireViewById<YppImageView>(R.id.ivRightBlood)
            ivRightBlood.setImageResource(resId)
        }
    }

    /**
     * The winner's side takes its current score and the loser's side its previous score, so the
     * loser can be stepped down later; any null score becomes 1. For example, myWin false,
     * previousMyScore 3 and otherScore 2 give (3, 2).
     */
    private fun computeBloodCounts(): Pair<Int, Int> {
        return if (BarrierPKDataSource.myWin.booleanOrFalse()) {
            val leftCount = BarrierPKDataSource.myScore ?: 1
            val rightCount = BarrierPKDataSource.previousOtherScore ?: 1
            leftCount to rightCount
        } else {
            val leftCount = BarrierPKDataSource.previousMyScore ?: 1
            val rightCount = BarrierPKDataSource.otherScore ?: 1
            leftCount to rightCount
        }
    }

    private fun setupResultImages() {
        // A null myWin takes the losing branch, so the left icon shows the loss and the right icon
        // the win.
        if (BarrierPKDataSource.myWin.booleanOrFalse()) {
            val ivResult = requireView().requireViewById<YppImageView>(R.id.ivResult)
            ivResult.setImageResource(R.drawable.live_barrier_game_my_team_win_bg)

            val ivLeftResultIcon = requireView().requireViewById<YppImageView>(R.id.ivLeftGameResultIcon)
            ivLeftResultIcon.setImageResource(R.drawable.live_barrier_game_win_icon)

            val ivRightResultIcon = requireView().requireViewById<YppImageView>(R.id.ivRightGameResultIcon)
            ivRightResultIcon.setImageResource(R.drawable.live_barrier_game_lose_icon)

        } else {
            val ivResult = requireView().requireViewById<YppImageView>(R.id.ivResult)
            ivResult.setImageResource(R.drawable.live_barrier_game_my_team_lose_bg)

            val ivBattleResultLeft = requireView().requireViewById<YppImageView>(R.id.ivLeftGameResultIcon)
            ivBattleResultLeft.setImageResource(R.drawable.live_barrier_game_lose_icon)

            val ivBattleResultRight = requireView().requireViewById<YppImageView>(R.id.ivRightGameResultIcon)
            ivBattleResultRight.setImageResource(R.drawable.live_barrier_game_win_icon)
        }

        val ivResultBg = requireView().requireViewById<YppImageView>(R.id.ivResultBg)
        ImageLoaderNew.loadResource(R.drawable.live_barrier_pk_game_result_bg, ivResultBg)
    }

    private fun setupAvatars() {
        // When the provider holds no BarrierPKAnchorInfo this is null, and both avatars keep
        // whatever the layout gives them.
        val seatGroup = provider.acquire(BarrierPKAnchorInfo::class.java)
        if (seatGroup != null) {
            val ivLeftAvatar = requireView().requireViewById<YppImageView>(R.id.ivLeftAvatar)
            // The local anchor goes on the left and the other anchor on the right, the same sides
            // that use myScore and otherScore for blood.
            ivLeftAvatar.load(seatGroup.anchor.avatar)

            val ivRightAvatar = requireView().requireViewById<YppImageView>(R.id.ivRightAvatar)
            ivRightAvatar.load(seatGroup.otherAnchor.avatar)
        }
    }

    private fun setupHelperList() {
        val seatGroup = provider.acquire(BarrierPKSeatGroup::class.java)
        // With no seat group, the adapter gets an empty list rather than null.
        val seats = seatGroup?.mySeatList ?: emptyList()

        val rvHelperPlayer = requireView().requireViewById<RecyclerView>(R.id.rvHelperPlayer)
        rvHelperPlayer.adapter = BarrierPlayerAdapter(seats)

        requireView().requireViewById<RecyclerView>(R.id.rvHelperPlayer)
            .addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(
                    outRect: Rect,
                    view: View,
                    parent: RecyclerView,
                    state: RecyclerView.State
                ) {
                    super.getItemOffsets(outRect, view, parent, state)
                    // Only the middle item gets horizontal spacing
                    if (parent.getChildAdapterPosition(view) == 1) {
                        // Position 1 is the second item, so with three seats this puts 18 dp
                        // between it and each neighbour.
                        outRect.left = itemSpacing
                        outRect.right = itemSpacing
                    } else {
                        outRect.left = 0
                        outRect.right = 0
                    }
                }
            })
    }

    companion object {
        /**
         * Seconds returned by getCountdownSeconds.
         */
        private const val POLL_INTERVAL = 2L
    }
}
