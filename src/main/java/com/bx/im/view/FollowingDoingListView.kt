/*
 * Shows a card with a title and a grid of following-activity entries that can be expanded and
 * collapsed by animating the list's height. bindData stores the result and trims the entries
 * through setListData. It then picks a resize strategy by comparing the old and new row counts and
 * the previous visibility, while toggleExpand handles taps on the arrow. Both paths end in
 * animateList, which runs a ValueAnimator that writes into the RecyclerView's layout params and
 * can rotate the arrow by 180 degrees. The shared animating flag blocks another toggle until the
 * height animation ends or is cancelled.
 */
package com.bx.im.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.bxui.common.IconfontTextView
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseHolder
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.im.R
import com.bx.im.repository.model.FollowingDoing
import com.bx.im.repository.model.FollowingDoingResult
import com.bx.im.utils.IMRouterInterceptor
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.LuxScreenUtil
import com.velvatra.lux.utils.LuxShapeBuilder
import com.velvatra.lux.utils.colorOf
import com.velvatra.util.log.LogUtil
import kotlin.math.ceil
import kotlin.math.min

class FollowingDoingListView : ConstraintLayout {

    private var result: FollowingDoingResult? = null

    private var titleView: TextView? = null
    private var arrowView: IconfontTextView? = null
    private var recyclerView: RecyclerView? = null

    /**
     * Whether the grid is at full height. bindData keeps it only while the new data needs more
     * than one row, and click and exposure events report it as status 1 or 0.
     */
    private var expanded = false

    /**
     * Blocks toggleExpand while a height animation runs. The animator listener clears it on end or
     * cancel, and so do resetAnimators and detaching.
     */
    private var animating = false
    private var listAnimator: Animator? = null
    private var arrowAnimator: Animator? = null
    private val animDuration = 300L

    /**
     * With spanCount this caps the grid at spanCount * 3 cells, and the last cell can become the
     * more entry.
     */
    private val maxRows = 3

    private val items = mutableListOf<FollowingDoing>()

    /**
     * 62dp in pixels. It serves as the cell size when choosing spanCount and as the row height
     * handed to the item decoration.
     */
    private val itemHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 62f,
        context.resources.displayMetrics
    )

    /**
     * 87dp in pixels, the height of one list row: collapsed shows one row, and the expanded height
     * is a whole multiple of it.
     */
    private val collapsedHeight = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, 87f,
        context.resources.displayMetrics
    )

    /**
     * Kotlin runs every property initializer, including availableWidth, spanCount and listAdapter
     * declared further down, before this body, so they are ready when the RecyclerView is
     * configured.
     */
    constructor (context: Context) : super(context) {
        View.inflate(context, R.layout.Z0, this)
        titleView = findViewById(R.id.q9)
        arrowView = findViewById(R.id.u7)
        recyclerView = findViewById(R.id.U5)
        val rv = recyclerView
        if (rv != null) {
            rv.adapter = listAdapter
            rv.layoutManager = GridLayoutManager(context, spanCount)
            // Layout and item animations are turned off so that replacing the data in setListData
            // does not animate individual cells.
            rv.layoutAnimation = null
            rv.itemAnimator = null
            rv.addItemDecoration(GridItemDecoration(availableWidth, itemHeight, spanCount))
        }
        // Rounded background with 12dp corners and a solid resource color.
        val builder = LuxShapeBuilder()
        builder.corners(255, LuxScreenUtil.dip2px(12f).toFloat())
        builder.solid(colorOf(R.color.v))
        background = builder.build()
        arrowView?.setOnClickListener {
            toggleExpand()
        }
    }

    /**
     * Same setup as the one-argument constructor, with the XML attributes passed to
     * ConstraintLayout.
     */
    constructor (context: Context, attrs: AttributeSet?) : super(context, attrs) {
        View.inflate(context, R.layout.Z0, this)
        titleView = findViewById(R.id.q9)
        arrowView = findViewById(R.id.u7)
        recyclerView = findViewById(R.id.U5)
        val rv = recyclerView
        if (rv != null) {
            rv.adapter = listAdapter
            rv.layoutManager = GridLayoutManager(context, spanCount)
            rv.layoutAnimation = null
            rv.itemAnimator = null
            rv.addItemDecoration(GridItemDecoration(availableWidth, itemHeight, spanCount))
        }
        val builder = LuxShapeBuilder()
        builder.corners(255, LuxScreenUtil.dip2px(12f).toFloat())
        builder.solid(colorOf(R.color.v))
        background = builder.build()
        arrowView?.setOnClickListener {
            toggleExpand()
        }
    }

    /**
     * Same setup again, also passing the default style attribute.
     */
    constructor (context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        View.inflate(context, R.layout.Z0, this)
        titleView = findViewById(R.id.q9)
        arrowView = findViewById(R.id.u7)
        recyclerView = findViewById(R.id.U5)
        val rv = recyclerView
        if (rv != null) {
            rv.adapter = listAdapter
            rv.layoutManager = GridLayoutManager(context, spanCount)
            rv.layoutAnimation = null
            rv.itemAnimator = null
            rv.addItemDecoration(GridItemDecoration(availableWidth, itemHeight, spanCount))
        }
        val builder = LuxShapeBuilder()
        builder.corners(255, LuxScreenUtil.dip2px(12f).toFloat())
        builder.solid(colorOf(R.color.v))
        background = builder.build()
        arrowView?.setOnClickListener {
            toggleExpand()
        }
    }

    /**
     * Row counts are taken before and after setListData replaces items, and getRowCount maps an
     * empty list to 1. Example with spanCount 4: going from 10 entries (3 rows) to 3 entries (1
     * row) takes strategy 4 and animates the height down to one row.
     */
    fun bindData(result: FollowingDoingResult) {
        this.result = result
        val bt = result.title
        // A null or empty title falls back to the built-in default text.
        titleView?.text = if (bt.isNullOrEmpty()) "关注的人正在…" else result.title

        val fl = result.list
        val prevVisibility = this.visibility
        val oldRowCount = getRowCount(items.size)
        val oldStatus = expanded
        val newRowCount = getRowCount(fl?.size ?: 0)
        val newVisibility = if (fl.isNullOrEmpty()) View.GONE else View.VISIBLE
        // With a single row there is nothing to expand, so the state is reset and the arrow is
        // hidden.
        expanded = if (newRowCount > 1) oldStatus else false
        arrowView?.visibility = if (newRowCount > 1) View.VISIBLE else View.GONE
        setListData(fl)
        when (newVisibility) {
            // No entries: stop any animation, shrink the list to one row, collapse and hide the
            // whole card.
            View.GONE -> {
                LogUtil.d("FollowingDoing Strategy: 1 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                resetAnimators()
                val lp = recyclerView?.layoutParams
                if (lp != null) {
                    if (lp.height != getMinListHeight()) {
                        lp.height = getMinListHeight()
                        recyclerView?.layoutParams = lp
                    }
                }
                expanded = false
                this.visibility = View.GONE
            }
            View.VISIBLE -> {
                when(prevVisibility) {
                    // The card appears after being hidden, so it starts collapsed at one row
                    // height with no animation.
                    View.GONE -> {
                        LogUtil.d("FollowingDoing Strategy: 2 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                        resetAnimators()
                        val lp = recyclerView?.layoutParams
                        if (lp != null) {
                            if (lp.height != getMinListHeight()) {
                                lp.height = getMinListHeight()
                                recyclerView?.layoutParams = lp
                            }
                        }
                        expanded = false
                        this.visibility = View.VISIBLE
                    }
                    View.VISIBLE -> {
                        // Growing from one row to several keeps the card collapsed at one row
                        // height, so only the arrow appears.
                        if (oldRowCount == 1 && newRowCount > 1) {
                            // 不需要做动画
                            LogUtil.d("FollowingDoing Strategy: 3 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                            resetAnimators()
                            val lp = recyclerView?.layoutParams
                            if (lp != null) {
                                if (lp.height != getMinListHeight()) {
                                    lp.height = getMinListHeight()
                                    recyclerView?.layoutParams = lp
                                }
                            }
                            expanded = false
                        } else if (oldRowCount > 1 && newRowCount == 1) {
                            // resetAnimators zeroes the arrow, so it is set back to 180.
                            // collapseList then animates the height down to one row and turns the
                            // arrow a further 180 degrees to 360.
                            LogUtil.d("FollowingDoing Strategy: 4 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                            resetAnimators()
                            arrowView?.rotation = 180f
                            expanded = false
                            // 收起
                            collapseList()
                        } else if (oldRowCount > 1 && newRowCount > 1 && oldRowCount != newRowCount) {
                            // The row count changed but stays above one. The list animates from
                            // its current height to the new full height while the arrow is placed
                            // at 180 without animating, and expanded becomes true whatever it was
                            // before.
                            LogUtil.d("FollowingDoing Strategy: 5/6 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                            resetAnimators()
                            // 不做动画，直接箭头向下即可。
                            arrowView?.rotation = 180f
                            expanded = true
                            // 展开
                            expandList(expanded = false)
                        } else {
                            // Same row count: the adapter already holds the new items, and the
                            // height and arrow are left as they are.
                            LogUtil.d("FollowingDoing Strategy: 7 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                        }
                    }
                    else -> {
                        // Reached when the previous visibility was INVISIBLE; nothing is resized.
                        LogUtil.d("FollowingDoing Strategy: 7 , " + oldRowCount + ", " + newRowCount + ", " + items.size)
                    }
                }
            }
        }
    }

    /**
     * One-row height, truncated to whole pixels.
     */
    private fun getMinListHeight(): Int {
        return collapsedHeight.toInt()
    }

    /**
     * Full height is rows times the one-row height, so 3 rows give 3 * 87dp. Because it reads
     * items, it must run after setListData.
     */
    private fun getMaxListHeight(): Int {
        return getRowCount(items.size) * getMinListHeight()
    }

    /**
     * Cancelling the list animator fires onAnimationCancel, which also clears animating. Each
     * resizing strategy calls this first and then sets the arrow rotation it needs.
     */
    private fun resetAnimators() {
        this.listAnimator?.cancel()
        this.listAnimator = null
        this.arrowAnimator?.cancel()
        this.arrowAnimator = null
        arrowView?.rotation = 0f
        this.animating = false
    }

    private fun toggleExpand() {
        if (animating) {
            return
        }
        // Set here before animateList runs so that a second tap is blocked even if no animator
        // gets started.
        animating = true
        this.expanded = !expanded
        if (expanded) {
            this.expandList()
        } else {
            this.collapseList(true)
        }
        // trace
        if (this.expanded) {
            // Only the expanding direction is tracked.
            AliyunAnalyticUtils.trackEvent(
                    "PageId-ACHE6G73",
                    "ElementId-7332AFG6"
            )
        }
    }

    /**
     * Animates from the measured height down to one row. needAnimator only decides whether the
     * arrow rotates.
     */
    private fun collapseList(needAnimator: Boolean = true) {
        val list = recyclerView ?: return
        animateList(list.height, getMinListHeight(), needAnimator)
    }

    /**
     * The parameter only controls the arrow rotation. A list that has not been laid out yet
     * (height 0) starts from one row height instead of 0.
     */
    private fun expandList(expanded: Boolean = true) {
        val list = recyclerView ?: return
        val curValue = if (list.height > 0) list.height else getMinListHeight()
        animateList(curValue, getMaxListHeight(), expanded)
    }

    /**
     * Rows needed for dataSize cells, rounded up and capped at maxRows, and 0 counts as one row.
     * With spanCount 5, 7 cells give ceil(1.4) = 2 and 40 cells give min(3, 8) = 3.
     */
    fun getRowCount(dataSize: Int): Int {
        if (dataSize == 0) {
            return 1
        }
        return min(maxRows, ceil(dataSize / spanCount.toDouble()).toInt())
    }

    /**
     * Null or empty input leaves items empty, and the adapter is still refreshed.
     */
    fun setListData(fl: List<FollowingDoing>?) {
        items.clear()
        if (fl == null || fl.isEmpty()) {
            // not do anything...
        } else {
            // Entries before this index are copied. If the source reaches this index, its entry is
            // replaced by the more cell and later ones are dropped. With spanCount 4 this index is
            // 11, so 11 entries are kept as they are, while 12 or 30 entries give 11 entries plus
            // more.
            val moreIndex = spanCount * maxRows - 1
            for ((index, item) in fl.withIndex()) {
                if (index < moreIndex) {
                    items.add(item)
                } else if (index == moreIndex) {
                    items.add(createMoreDoing())
                }
            }
        }
        listAdapter.setData(items, true)
    }

    /**
     * Screen width minus 40dp, in pixels.
     */
    private val availableWidth = LuxScreenUtil.getScreenWidth() - TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, 40f,
            this.getContext().getResources().getDisplayMetrics())

    // number of columns that fit into the available width
    private val spanCount =
            if (availableWidth < itemHeight * 5) {
                // With 62dp cells, a width under 310dp gives 4 columns and a width strictly
                // between 310dp and 400dp gives 5. Anything wider, or exactly 310dp, gives 6.
                4
            } else if (availableWidth > itemHeight * 5 && availableWidth < itemHeight * 5 + LuxScreenUtil.dp2px(18f) * 5) {
                5
            } else {
                6
            }

    /**
     * The link comes from the current title, which bindData stores before calling setListData.
     * onItemClick and trackItemExposure both check dataType -1 to tell this cell apart from real
     * entries.
     */
    private fun createMoreDoing(): FollowingDoing {
        val uri = IMRouterInterceptor.buildFollowDoingUrl(result?.title)
        val element = FollowingDoing(
                "-1", "", "", "更多", uri, "", "", 0, 0, 0)
        element.dataType = -1
        return element
    }

    /**
     * The animator is stored in listAnimator so resetAnimators can cancel it. Here expanded only
     * means rotate the arrow, and the rotation is relative to its current value, so repeated
     * toggles go 0, 180, 360, 540.
     */
    private fun animateList(curValue: Int, targetValue: Int, expanded: Boolean) {
        if (recyclerView != null) {
            val animator = ValueAnimator.ofInt(curValue, targetValue)
            animator.addUpdateListener(animatorUpdateListenerLazy.value)
            animator.duration = animDuration
            animator.addListener(animatorListenerLazy.value)
            animator.start()
            animating = true
            this.listAnimator = animator
        }
        if (expanded) {
            arrowView?.let { arrowView ->
                // 箭头翻转动画
                arrowAnimator?.cancel()
                val animator = ObjectAnimator.ofFloat(
                        arrowView,
                        "rotation",
                        arrowView.rotation,
                        arrowView.rotation + 180f
                )
                animator.duration = animDuration
                animator.start()
                arrowAnimator = animator
            }
        }
    }

    /**
     * Created once and shared by every list animator. Each frame writes the animated value into
     * the RecyclerView's height, which requests a new layout, and frames are skipped while the
     * view is detached.
     */
    private val animatorUpdateListenerLazy = lazy {
        object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                if (!isAttachedToWindow) {
                    return
                }
                var lp = recyclerView?.layoutParams
                if (lp != null) {
                    lp.height = animation.getAnimatedValue() as Int
                    recyclerView?.layoutParams = lp
                }
            }
        }
    }

    /**
     * Shared end and cancel listener that releases the toggle lock.
     */
    private val animatorListenerLazy = lazy {
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                AppMethodBeat.i(50340)
                super.onAnimationEnd(animation)
                animating = false
                AppMethodBeat.o(50340)
            }

            override fun onAnimationCancel(animation: Animator) {
                AppMethodBeat.i(50341)
                super.onAnimationCancel(animation)
                animating = false
                AppMethodBeat.o(50341)
            }
        }
    }

    /**
     * Registers one item delegate whose binding also fires an exposure event, and forwards clicks
     * to onItemClick. Every cell in items is a FollowingDoing, which the cast relies on.
     */
    private val listAdapter = object : BXBaseAdapter(R.layout.a1) {

        init {
            val itemDelegate = object : FollowingDoingItemDelegate() {
                override fun onItemBound(data: FollowingDoing, position: Int) {
                    super.onItemBound(data, position)
                    trackItemExposure(data, position)
                }
            }
            registerItemType(itemDelegate.getType(), itemDelegate)
            setOnItemClickListener(object : OnItemClickListener {
                override fun onItemClick(holder: BaseHolder, data: Any) {
                    this@FollowingDoingListView.onItemClick(holder,
                            data as FollowingDoing)
                }
            })
        }

    }

    /**
     * Navigates through ARouter when the entry has a scheme, and an exception is logged rather
     * than thrown.
     */
    fun onItemClick(holder: BaseHolder, followingDoing: FollowingDoing) {
        val scheme = followingDoing.scheme
        if (scheme.isNullOrEmpty()) {
            LogUtil.d("FollowingDoingListView onItemClicked Empty Scheme")
        } else {
            try {
                ARouter.getInstance().build(followingDoing.scheme).navigation()
            } catch (e: Exception) {
                LogUtil.d("FollowingDoingListView onItemClicked Exception Scheme" + followingDoing.scheme)
            }
        }
        // 埋点
        if (followingDoing.dataType == -1) {
            // The more cell gets its own event. Other cells send scheme, adapter position,
            // business type, uid and expanded status.
            AliyunAnalyticUtils.trackEvent(
                    "PageId-ACHE6G73",
                    "ElementId-93G2DC3F")
        } else {
            val map = mutableMapOf<String, String?>()
            map.put("scheme", followingDoing.scheme)
            map.put("position", holder.getAdapterPosition().toString())
            map.put("businessType", followingDoing.businessType.toString())
            map.put("uid", followingDoing.uid)
            map.put("status", if (this.expanded) "1" else "0")
            AliyunAnalyticUtils.trackEventWithProps(
                    "PageId-ACHE6G73",
                    "ElementId-B3GA4433", map)
        }
    }

    /**
     * Runs on every bind, so an entry is reported again each time it is rebound.
     */
    private fun trackItemExposure(data: FollowingDoing, position: Int) {
        if (data.dataType == -1){
            //更多，不需要参与曝光埋点
            return
        }

        val map = mutableMapOf<String, String?>()
        map.put("scheme", data.scheme)
        map.put("position", position.toString())
        map.put("businessType", data.businessType.toString())
        map.put("uid", data.uid)
        map.put("status", if (this.expanded) "1" else "0")
        AliyunAnalyticUtils.trackEventWithProps(
                "PageId-ACHE6G73",
                "ElementId-53G5642F", map)
    }


    /**
     * Releases the toggle lock on detach. Any animator still running no longer touches the layout
     * params, because its update listener checks isAttachedToWindow.
     */
    override fun onDetachedFromWindow() {
        AppMethodBeat.i(50364)
        super.onDetachedFromWindow()
        animating = false
        AppMethodBeat.o(50364)
    }

}
