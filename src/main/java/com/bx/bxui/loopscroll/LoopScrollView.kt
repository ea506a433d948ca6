/*
 * A ConstraintLayout that inflates three UserAwardView slots and cycles a shuffled data list
 * through them. The primary slot is full size, the secondary sits below it scaled down and
 * half-faded, and a third slot waits hidden to take the secondary's place. setViewData resets the
 * state, fills the slots and, for three or more entries, starts a LoopScrollAnimationHandler.
 * swapItems rotates the slot references and advanceIndex loads the next entry into the hidden
 * slot. The sizing methods recompute the secondary offset, pivots and minimum height together
 * whenever item size or spacing changes.
 */
package com.bx.bxui.loopscroll

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import com.bx.bxui.R
import com.velvatra.lux.utils.*
import kotlin.properties.Delegates

/**
 * description ：头像滚动控件
 */
class LoopScrollView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    companion object {
        private val _defaultCornerRadius = 30.dp
        val defaultCornerRadius get() = _defaultCornerRadius
    }

    /**
     * Assignments of zero or less are rejected, so the previous value stays.
     */
    private val durationDelegate = Delegates.vetoable(1.5f) { p, old: Float, new: Float ->
        if (new > 0) true
        else false
    }
    var durationSeconds: Float by durationDelegate

    /**
     * Negative values are rejected; zero is accepted.
     */
    private val timerIntervalDelegate = Delegates.vetoable(3.0f) { p, old: Float, new: Float ->
        if (new >= 0) true
        else false
    }
    var timerIntervalSeconds: Float by timerIntervalDelegate

    /**
     * The lookups are lazy so they run on first use, which in init comes after the layout is
     * inflated.
     */
    private val itemsLazy = lazy {
        arrayOf(
            findViewById<UserAwardView>(R.id.n0), findViewById<UserAwardView>(R.id.o0), findViewById<UserAwardView>(R.id.m0)
        )
    }
    private val mItems by itemsLazy

    // Layout height of the primary item when it is set explicitly, otherwise its measured height
    private val itemHeight: Int
        get() = orDefault(findViewById<UserAwardView>(R.id.n0)?.let { orDefault(it.layoutParams?.height?.takeIf { height -> height >= 0 }, it.height) }, 0)

    //region Sub Views
    var primaryItem: UserAwardView? = null
    var secondaryItem: UserAwardView? = null
    var nextSecondaryItem: UserAwardView? = null
    //endregion

    //region Internal Data Holder
    var viewDataList: List<UserAwardViewData>? = null
    //endregion

    var secondaryItemTranslationY: Float = 36.dpToPxFloat()
        private set
    /**
     * Entries 0 to 2 are loaded when data is set, so the first advance moves to 3.
     */
    var currentIndex = 2
    private val smallScale = 0.8f
    private var verticalSpace = 12.dpToPxFloat()

    init {
        LayoutInflater.from(context).inflate(R.layout.e, this)
        // With pivotX at 0, scaling shrinks items toward their left edge.
        mItems.forEach { it?.pivotX = 0f }
        initViews()
        setViewData(null)
    }

    fun updateMinHeight() {
        // Reserves room down to the bottom of the translated secondary item.
        setMinHeight(secondaryItemTranslationY.toInt() + itemHeight)
    }

    /**
     * The three views are kept and only their roles rotate: the old primary becomes the hidden
     * next item.
     */
    fun swapItems() {
        val tmp = primaryItem
        primaryItem = secondaryItem
        secondaryItem = nextSecondaryItem
        nextSecondaryItem = tmp
    }

    fun updateSecondaryTranslation() {
        val height = itemHeight.toFloat()
        // Because pivotY is the item's bottom, scaling moves the secondary's top down by (1 -
        // smallScale) * height. With a height of 90px and a space of 36px, the offset is 90 + (36
        // - 18) = 108, which leaves a visible gap of exactly 36px.
        secondaryItemTranslationY = height + (verticalSpace - (1 - smallScale) * height)
        updatePivots()
    }

    fun setItemSize(size: Pair<Int, Int> = 200.dp to 30.dp) {
        val (width, height) = size
        mItems.forEach { item ->
            item?.layoutParams = item?.layoutParams?.apply {
                this.width = width
                this.height = height
            }
        }
        // This runs after the new layout params are set, because itemHeight reads them.
        updateSecondaryTranslation()
        updatePivotY()
        updateMinHeight()
    }

    fun setVerticalSpace(space: Float = 12.dpToPxFloat()) {
        verticalSpace = space
        updateSecondaryTranslation()
        updateMinHeight()
    }

    var animationHandler: LoopScrollAnimationHandler? = null

    fun stopAnimation() {
        animationHandler?.cancelAnimation()
    }

    /**
     * The default is half of defaultCornerRadius.
     */
    fun setCornerRadius(radius: Int = _defaultCornerRadius shr 1) {
        mItems.forEach {
            it?.background = LuxShapeBuilder().apply {
                solidColor(colorOf(R.color.l))
                corner(cornerRadius = radius)
            }.build()
        }
    }

    fun updatePivots() {
        mItems.forEach {
            it?.pivotY = itemHeight.toFloat()
        }
        updateMinHeight()
    }

    fun updatePivotY() {
        val itemHeight = itemHeight
        mItems.forEach {
            it?.pivotY = itemHeight.toFloat()
        }
    }

    fun initViews() {
        primaryItem = findViewById<UserAwardView>(R.id.n0)
        secondaryItem = findViewById<UserAwardView>(R.id.o0)
        nextSecondaryItem = findViewById<UserAwardView>(R.id.m0)
        setCornerRadius()
        setItemSize()
        setVerticalSpace()
    }


    fun resetItemStyles() {
        primaryItem?.apply {
            scaleX = 1.0f
            scaleY = 1.0f
            alpha = 1.0f
            translationY = 0.0f
        }

        secondaryItem?.apply {
            scaleX = smallScale
            scaleY = smallScale
            alpha = 0.5f
            translationY = secondaryItemTranslationY
        }

        nextSecondaryItem?.apply {
            scaleX = smallScale
            scaleY = smallScale
            alpha = 0.0f
            translationY = secondaryItemTranslationY
        }
    }

    fun advanceIndex() {
        // Wraps to 0 after the last entry. With an empty or null list, size - 1 is -1, so the
        // index stays at 0.
        currentIndex = if (currentIndex < orDefault(viewDataList?.size, 0) - 1) currentIndex + 1 else 0
        nextSecondaryItem?.setup(viewDataList?.getOrNull(currentIndex))
    }

    fun setViewData(data: List<UserAwardViewData>?) {
        stopAnimation()
        currentIndex = 2
        // Duplicates are removed before shuffling so an entry never fills two slots.
        viewDataList = data?.distinct()?.filterNotNull()?.shuffled()
        // Any running animation was cancelled above, so an empty list simply hides every item.
        if (viewDataList.isNullOrEmpty()) {
            mItems.forEach { it?.alpha = 0f }
            return
        } else resetItemStyles()

        when (orDefault(viewDataList?.size, 0)) {
            // Size 0 cannot reach this branch because of the early return; a single entry hides
            // the secondary slot.
            0, 1 -> {
                primaryItem?.setup(viewDataList?.get(0))
                secondaryItem?.alpha = 0f
            }
            2 -> {
                primaryItem?.setup(viewDataList?.get(0))
                secondaryItem?.setup(viewDataList?.get(1))
            }
            else -> {
                primaryItem?.setup(viewDataList?.get(0))
                secondaryItem?.setup(viewDataList?.get(1))
                nextSecondaryItem?.setup(viewDataList?.get(2))
                // The handler is created once and reused. The activity argument is null when the
                // context is not a FragmentActivity.
                if (animationHandler == null) animationHandler = LoopScrollAnimationHandler(this, context as? FragmentActivity)
                animationHandler?.startIfIdle()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}
