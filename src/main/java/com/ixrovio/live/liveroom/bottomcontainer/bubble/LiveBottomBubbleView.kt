/*
 * Shows one bubble at a time above an anchor view and holds the rest in a priority queue. A GAME
 * bubble appears as a single image; every other type uses the gift layout with text and a tint.
 * Callers add entities with enqueueBubble, then call showNextBubble. The hide methods free the
 * slot and pull the next entry; onDetachedFromWindow drops the whole queue.
 */
package com.ixrovio.live.liveroom.bottomcontainer.bubble

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import com.ixrovio.baselive.extension.invisibleOrVisible
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.lux.utils.LuxStatusBarHelper
import kotlinx.android.synthetic.main.live_bottom_bubble_view.view.*
import java.util.PriorityQueue

class LiveBottomBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Polled in the order that BubbleEntity's comparison defines, not in the order of insertion.
     */
    private val pendingBubbles = PriorityQueue<BubbleEntity>()
    var currentBubble: BubbleEntity? = null
        private set
    /**
     * Acts as a lock for showNextBubble: while it is true, further calls do nothing, even when
     * entries are waiting.
     */
    private var bubbleShowing = false

    private var showBubbleBlock: ((BubbleEntity) -> Unit)? = null

    init {
        View.inflate(context, R.layout.live_bottom_bubble_view, this)
    }

    fun setShowBubbleBlock(showBubbleBlock: (BubbleEntity) -> Unit) {
        this.showBubbleBlock = showBubbleBlock
    }

    /**
     * Clears the slot and both views but leaves the queue as it is and shows nothing new.
     */
    fun hideBubbles() {
        currentBubble = null
        bubbleShowing = false
        ivGameBubble.visibleOrGone(false)
        llGiftBubble.visibleOrGone(false)
    }

    fun hideGameBubble() {
        currentBubble?.let {
            if (it.type == BubbleType.GAME) {
                currentBubble = null
                bubbleShowing = false
                ivGameBubble.visibleOrGone(false)
                showNextBubble()
            }
        }
    }

    fun hideGiftBubble() {
        currentBubble?.let {
            // Any non-GAME type counts as a gift bubble here, so the hide acts only when the
            // current bubble uses the gift layout.
            if (it.type != BubbleType.GAME) {
                currentBubble = null
                bubbleShowing = false
                llGiftBubble.visibleOrGone(false)
                showNextBubble()
            }
        }
    }

    /**
     * Drops the entity when its type is already showing or queued, so each type appears at most
     * once. Adding does not display anything; showNextBubble must follow.
     */
    fun enqueueBubble(entity: BubbleEntity) {
        if (containsBubbleType(entity.type)) {
            return
        }
        pendingBubbles.offer(entity)
    }

    // 判断类型是否正在展示或已经在队列中
    fun containsBubbleType(type: BubbleType): Boolean {
        return currentBubble?.type == type || pendingBubbles.any { it.type == type }
    }

    fun showNextBubble() {
        if (bubbleShowing) {
            return
        }

        // poll returns null on an empty queue, and the state is then left unchanged.
        val next = pendingBubbles.poll()
        if (next != null) {
            currentBubble = next
            bubbleShowing = true
            showBubble(next)
        }
    }

    private fun showBubble(entity: BubbleEntity) {
        // The callback runs before the views update, so it sees the entity before it is
        // positioned.
        showBubbleBlock?.invoke(entity)

        when (entity.type) {
            BubbleType.GAME -> {
                ivGameBubble.invisibleOrVisible(true)
                ivGameBubble.setImageDrawable(entity.icon)
                positionGameBubble(entity)
            }
            else -> {
                llGiftBubble.invisibleOrVisible(true)
                tvBubbleDesc.text = entity.text
                tvBubbleDesc.background = createBubbleBackground(entity.index)
                ivBubbleTint.setColorFilter(ResourceUtil.getColor(entity.index))
                positionGiftBubble(entity)
            }
        }
    }

    private fun positionGameBubble(entity: BubbleEntity) {
        val anchorView = entity.anchorView ?: return
        // Posting waits until layout is done, so widths and heights are measured; the attach check
        // skips the work after detach.
        anchorView.post {
            if (!isAttachedToWindow) {
                return@post
            }
            val loc = IntArray(2)
            anchorView.getLocationOnScreen(loc)
            val x = loc[0].toFloat()
            val y = loc[1].toFloat()
            val bubbleViewWidth = ivGameBubble.width
            val bubbleViewHeight = ivGameBubble.height
            val anchorViewWidth = anchorView.width
            val margin = entity.scale

            // Sets the position only when the duration field equals Gravity.END, which
            // right-aligns the bubble with the anchor. Example: anchor x 900, width 100, bubble
            // width 300 gives x 700. With anchor y 2000, status bar 80, height 120 and scale 10, y
            // is 1790.
            if (entity.duration == Gravity.END) {
                ivGameBubble.x = x - bubbleViewWidth + anchorViewWidth
                ivGameBubble.y = y - getStatusBarHeight() - bubbleViewHeight - margin
                ivGameBubble.visibleOrGone(true)
                return@post
            }
        }
    }

    private fun positionGiftBubble(entity: BubbleEntity) {
        val anchorView = entity.anchorView ?: return
        llGiftBubble.post {
            if (!isAttachedToWindow) {
                return@post
            }
            val loc = IntArray(2)
            anchorView.getLocationOnScreen(loc)
            val x = loc[0].toFloat()
            val y = loc[1].toFloat()
            val anchorViewWidth = anchorView.width

            val bubbleViewWidth = llGiftBubble.width
            val bubbleViewHeight = llGiftBubble.height

            val margin = entity.scale
            // Centres the bubble on the anchor, using integer halves. Example: anchor x 900, width
            // 100, bubble width 301 gives 900 + 50 - 150 = 800.
            if (entity.duration == Gravity.CENTER) {
                llGiftBubble.x = x + anchorViewWidth / 2 - bubbleViewWidth / 2
                llGiftBubble.y = y - getStatusBarHeight() - bubbleViewHeight - margin
                llGiftBubble.visibleOrGone(true)
                return@post
            }
        }
    }

    /**
     * The color argument is a color resource id, resolved through ResourceUtil.
     */
    private fun createBubbleBackground(color: Int): Drawable {
        val drawable = GradientDrawable()
        drawable.cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_12).toFloat()
        drawable.setColor(ResourceUtil.getColor(color))
        return drawable
    }

    public override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clears the queue and the state, so a view that is attached again starts empty.
        pendingBubbles.clear()
        bubbleShowing = false
        currentBubble = null
    }

    private fun getStatusBarHeight(): Int {
        return LuxStatusBarHelper.getStatusBarHeight(context)
    }
}
