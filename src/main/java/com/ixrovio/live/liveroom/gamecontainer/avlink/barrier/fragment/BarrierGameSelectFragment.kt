/*
 * Runs a timed game-draw screen. initView sets the round text and icon, fills a two-entry name
 * flipper ("?" then the drawn name) and a pile of six card images, and starts the countdown. After
 * layout it flies one random card onto the anchor image. That animation chains into a Y-axis spin,
 * whose end starts an endless background rotation, fades the anchor in and flips the name into
 * view. The countdown runs alongside and posts the GAME_PLAYING step event when it finishes, and
 * each chained callback checks isAdded before touching views.
 */
package com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.fragment

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.graphics.Typeface
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.AdapterViewFlipper
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.baselive.extension.intOrZero
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.livebus.LiveEvent
import com.ixrovio.baselive.livebus.LiveHelper
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierPKDataSource
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.BarrierStep
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.data.toIconFontRes
import com.ixrovio.live.liveroom.gamecontainer.avlink.barrier.view.PileLayout
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.getColor

import java.util.Random

/**
 * 游戏选择 fragment
 */
class BarrierGameSelectFragment : BarrierGameFragment() {
    override fun getLayoutId(): Int {
        return R.layout.live_fragment_barrier_game_select
    }

    /**
     * The cards must be added before the post, because the fly animation picks one of them. post
     * defers the animation until after layout, so window positions and view sizes are measured.
     * The countdown starts immediately and does not wait for the animations.
     */
    override fun initView() {
        super.initView()
        updateGameIndexText()
        setupGameFlipper()
        addPileCards()
        requireView().requireViewById<PileLayout>(R.id.pileCard).post {
            if (!isAdded) {
                return@post
            }
            playCardFlyAnimation()
        }
        startCountdown()
    }

    /**
     * Called by the base class when the countdown of getCountdownSeconds reaches zero, moving the
     * flow on to the playing step.
     */
    override fun onCountdownFinished() {
        LiveHelper.postEvent(LiveEvent.BarrierNextStepEvent(BarrierStep.GAME_PLAYING.barrierStepType))
    }

    override fun getCountdownSeconds(): Long = TOTAL_TIME_SEC


    /**
     * 更新游戏序号以及游戏类型 icon
     */
    private fun updateGameIndexText() {
        // intOrZero makes a missing index read as 0 rather than failing.
        requireView().requireViewById<TextView>(R.id.tvCurrentGameIndex).text =
            "正在抽取第${BarrierPKDataSource.indexNum.intOrZero()}个游戏"
        IconFontUtils.setIcon(requireView().requireViewById<TextView>(R.id.ivGameSelectMid),
            BarrierPKDataSource.count.intOrZero().toIconFontRes())
    }

    /**
     * 播放卡片飞动画
     */
    private fun playCardFlyAnimation() {
        // nextInt(childCount) needs at least one child; with the six cards from addPileCards the
        // index is 0 to 5.
        val randomCardIndex = Random().nextInt(requireView().requireViewById<PileLayout>(R.id.pileCard).childCount)
        val card =
            requireView().requireViewById<PileLayout>(R.id.pileCard).getChildAt(randomCardIndex)

        val cardOriginLocation = IntArray(2)
        card.getLocationInWindow(cardOriginLocation)

        val anchorLocation = IntArray(2)
        requireView().requireViewById<YppImageView>(R.id.ivAnchorView).getLocationInWindow(anchorLocation)

        val params =
            requireView().requireViewById<ImageView>(R.id.ivAnimate).layoutParams as ConstraintLayout.LayoutParams
        // Places ivAnimate over the picked card: x is the card's window x, and y is its window y
        // minus the status bar height.
        params.setMargins(cardOriginLocation[0],
            cardOriginLocation[1] - QMUIDisplayHelper.getStatusBarHeight(context),
            0,
            0)
        requireView().requireViewById<ImageView>(R.id.ivAnimate).layoutParams = params


        // Translation that centres ivAnimate on the anchor: the origin gap plus half the size
        // difference. For example, card x 100, anchor x 300, anchor width 120 and ivAnimate width
        // 88 give -(100-300) + (60-44) = 216.
        val anchorWidth =
            -(cardOriginLocation[0].toFloat() - anchorLocation[0]) + (requireView().requireViewById<YppImageView>(
                R.id.ivAnchorView).width / 2 - requireView().requireViewById<ImageView>(R.id.ivAnimate).width / 2)

        val anchorHeight = -(cardOriginLocation[1] - anchorLocation[1]).toFloat() + (requireView().requireViewById<YppImageView>(
            R.id.ivAnchorView).height / 2 - requireView().requireViewById<ImageView>(R.id.ivAnimate).height / 2F)

        // The same factor on both axes keeps the card's aspect ratio as it grows over the anchor.
        val anchorWidthRatio = 1.3636364F

        // No duration is set, so the view's default animator duration applies.
        requireView().requireViewById<ImageView>(R.id.ivAnimate)
            .animate()
            .alpha(1F)
            .translationY(anchorHeight)
            .translationX(anchorWidth)
            .scaleX(anchorWidthRatio)
            .scaleY(anchorWidthRatio)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    super.onAnimationStart(animation)
                    // The real card leaves the pile as soon as its copy starts flying, so it is
                    // not shown twice.
                    requireView().requireViewById<PileLayout>(R.id.pileCard).removeView(card)
                }

                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    if (!isAdded) {
                        return
                    }
                    playRotateReveal()
                }
            })
            .start()
    }

    /**
     * 播放图片翻转动效
     */
    private fun playRotateReveal() {
        // With one value, rotationY animates from its current value to 720, which is two full
        // turns in 600 ms.
        val rotateYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(requireView().requireViewById<ImageView>(
            R.id.ivAnimate), "rotationY", 720F)
        rotateYAnimator.duration = 600
        rotateYAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                super.onAnimationEnd(animation)
                if (!isAdded) {
                    return
                }
                spinBackground()
                flipToNextGame()
            }
        })
        rotateYAnimator.start()
    }

    /**
     * 图片翻转动效结束后执行
     * 1.anchorView显示，imageView隐藏
     * 2.游戏 flip 切换
     */
    private fun flipToNextGame() {
        requireView().requireViewById<YppImageView>(R.id.ivAnchorView).animate().alpha(1F).setDuration(200).start()
        // Passing setListener(null) drops the fly listener that is still attached to this view's
        // animator. Without it, this fade would remove the card again and restart playRotateReveal
        // when the fade ends.
        requireView().requireViewById<ImageView>(R.id.ivAnimate).animate().alpha(0F).setDuration(200).setListener(null).start()
        // Advances from "?" (position 0) to the drawn name (position 1) using the slide animators
        // set in setupGameFlipper.
        requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper).showNext()
    }

    /**
     * ivAnimateView 旋转动画
     */
    private fun spinBackground() {
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView)
            .load(R.drawable.live_barrier_pk_select_game_bg)
        // Pivots at the view's centre. With INFINITE repeats it keeps spinning until
        // clearAnimation in onDestroyView.
        val spin = RotateAnimation(0F,
            360F,
            Animation.RELATIVE_TO_SELF,
            0.5F,
            Animation.RELATIVE_TO_SELF,
            0.5F)
        spin.interpolator = LinearInterpolator()
        spin.fillAfter = true
        spin.repeatCount = Animation.INFINITE
        spin.duration = SPIN_DURATION
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView).startAnimation(spin)
    }


    /**
     * Adds six 88dp square cards to the PileLayout; their count sets the range of the random pick.
     */
    private fun addPileCards() {
        val cardSize = LuxScreenUtil.dpToPx(88F)
        val pileCardQuantity = 6
        for (i in 0 until pileCardQuantity) {
            val card = ImageView(activity)
            card.layoutParams = ViewGroup.MarginLayoutParams(cardSize, cardSize)
            card.setImageResource(R.drawable.live_barrier_pk_game_card_icon)
            requireView().requireViewById<PileLayout>(R.id.pileCard).addView(card)
        }
    }

    /**
     * 初始化 flippers
     */
    private fun setupGameFlipper() {
        // orEmpty passes an empty string instead of null when no icon is set.
        requireView().requireViewById<YppImageView>(R.id.ivAnchorView).load(BarrierPKDataSource.icon.orEmpty())
        // Exactly two entries, so a single showNext goes from the placeholder to the name.
        val gameNames = ArrayList<String>().apply {
            add("?")
            add(BarrierPKDataSource.name.orEmpty())
        }
        val viewHeight = LuxScreenUtil.dpToPxFloat(36F)
        val gameFlipper = requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper)
        gameFlipper.adapter = object : BaseAdapter() {
            private fun gameNameAt(position: Int): String = gameNames[position]

            override fun getItem(position: Int): Any = gameNameAt(position)

            // Every item reports id 0.
            override fun getItemId(position: Int): Long = 0

            override fun getCount(): Int = gameNames.size

            // convertView is ignored, so a new bold, centred 15sp TextView is built on each call.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
                val textView = TextView(activity)
                textView.textSize = 15F
                textView.setTextColor(getColor(R.color.lux_c12))
                textView.typeface = Typeface.DEFAULT_BOLD
                // -1 is MATCH_PARENT for both width and height.
                textView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                textView.text = gameNameAt(position)
                textView.gravity = Gravity.CENTER
                return textView
            }
        }
        // The in animator moves the flipper's y from 36dp down to 0, and the out animator moves it
        // from 0 up to -36dp, giving a vertical slide.
        requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper).inAnimation = ObjectAnimator.ofFloat(
            requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper),
            "y",
            viewHeight,
            0F)
        requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper).outAnimation = ObjectAnimator.ofFloat(
            requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper),
            "y",
            0F,
            -viewHeight)
    }

    /**
     * Stops the infinite spin and the flipper, and cancels pending view animations with their
     * listeners detached so no callback runs after the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        requireView().requireViewById<YppImageView>(R.id.ivAnimateView).clearAnimation()
        requireView().requireViewById<AdapterViewFlipper>(R.id.gameFlipper).stopFlipping()
        requireView().requireViewById<ImageView>(R.id.ivAnimate).animate().setListener(null).cancel()
        requireView().requireViewById<YppImageView>(R.id.ivAnchorView).animate().setListener(null).cancel()
    }

    companion object {
        private const val TOTAL_TIME_SEC = 6L
        /**
         * Each full 360-degree turn of the background takes 4000 ms.
         */
        private const val SPIN_DURATION = 4000L
    }

}
