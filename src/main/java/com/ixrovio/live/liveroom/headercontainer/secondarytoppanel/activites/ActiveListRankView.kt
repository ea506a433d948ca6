/*
 * Shows an activity ranking banner made of a label, an optional H5 jump link and a ViewPager2
 * whose entries cycle by themselves. updateData copies the incoming ranks into items and styles
 * the banner from the last entry's rank type. It writes the widest entry into tvListName and
 * tvRank, then appends a copy of the first entry so the carousel can wrap. Once more than two
 * pages exist, autoScrollTask reposts itself through the view's handler every three seconds and
 * moves the pager with animateToPage's fake drag until stopAutoScroll removes it.
 */
package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.animation.Animator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.bean.ActivityRankInfo
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.mivomex.common.util.ResourceUtil
import com.velvatra.tracker.YppTracker

/**
 * 活动排行榜轮播视图
 */
class ActiveListRankView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Page count as given to the adapter, including the duplicated first entry that refreshPages
     * appends.
     */
    private var itemCount = 0
    /**
     * Index of the page the scroll task last moved to, kept within 0 to itemCount - 1.
     */
    private var currentPosition = 0
    private val autoScrollInterval: Long = 3000 // 自动轮播间隔时间（毫秒）
    private var isAutoScrolling = false
    private val paint by lazy { Paint() }
    private val rect by lazy { Rect() }
    private val items = ArrayList<ActiveListInfo>()
    private val adapter by lazy { ActiveRankAdapter(items) }
    /**
     * Created lazily by findViewCached; maps view IDs to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null
    private val autoScrollTask: Runnable = object : Runnable {
        override fun run() {
            // Three pages means at least two real entries plus the wrap duplicate; with fewer
            // pages the task only reschedules itself.
            if (itemCount > 2) {
                // isFakeDragging stays true between beginFakeDrag and endFakeDrag in
                // animateToPage, so a tick that arrives during a running animation is skipped.
                if ((findViewCached(R.id.viewPagerRank) as ViewPager2).isFakeDragging) {
                    // 如果viewPager2处于用户或程序控制的拖动状态，此刻不能修改数据
                    handler?.postDelayed(this, autoScrollInterval)
                    return
                }
                // 当轮播到最后一个位置后，切换到第一个位置
                if (currentPosition == itemCount - 1) {
                    // The last page is the copy of the first, so jumping to 0 without animation
                    // shows the same content. With three real entries itemCount is 4: from page 3
                    // the pager jumps to 0 and then animates to 1.
                    currentPosition = 0
                    (findViewCached(R.id.viewPagerRank) as ViewPager2).setCurrentItem(
                        currentPosition, false
                    )
                }
                // 移动到下一个位置
                currentPosition = (currentPosition + 1) % itemCount
                // 开启动画
                animateToPage(findViewCached(R.id.viewPagerRank) as ViewPager2, currentPosition, 500)
                handler?.postDelayed(this, autoScrollInterval)
            } else {
                // 数据不足时不轮播，稍后再检查
                handler?.postDelayed(this, autoScrollInterval)
            }
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.live_activity_list_rank, this, true)
        (findViewCached(R.id.viewPagerRank) as ViewPager2).isUserInputEnabled = false
        (findViewCached(R.id.viewPagerRank) as ViewPager2).adapter = adapter
        (findViewCached(R.id.ivActiveJumpH5) as TextView?).run { IconFontUtils.setIconFont(this) }
    }

    fun updateData(dataRanks: ArrayList<ActivityRankInfo>?) {
        // A null list leaves the content and scroll state untouched, while an empty list clears
        // items.
        if (dataRanks == null) return
        if (items.size > 0) {
            items.clear()
        }
        // Each iteration overwrites these, so the last entry's name, link and type apply to the
        // whole banner; with an empty list they stay empty and 0.
        var rankName = ""
        var h5Url = ""
        var rankType = 0
        for (item in dataRanks) {
            rankName = item.rankName
            h5Url = item.h5Url
            rankType = item.rankType
            items.add(ActiveListInfo(item.content, item.rank))
        }
        applyRankStyle(rankType)
        (findViewCached(R.id.tvRankName) as TextView).run {
            this.text = rankName
        }
        (findViewCached(R.id.ivActiveJumpH5) as TextView).run {
            // Without an H5 link the jump icon is hidden and the click listener is cleared.
            this.visibility = if (TextUtils.isEmpty(h5Url)) GONE else VISIBLE
            if (TextUtils.isEmpty(h5Url)) {
                (findViewCached(R.id.activitesRank) as ConstraintLayout).setOnClickListener(null)
                // return@run leaves only this block, so the list and page updates below still run.
                return@run
            }
            (findViewCached(R.id.activitesRank) as ConstraintLayout).setOnClickListener {
                RouterUtils.navigate(h5Url)
                // 活动-排行榜-H5入口点击
                YppTracker.trackEvent("ElementId-738AFG2B", "PageId-H89A69BG", null)
            }
        }
        updateListInfo(items)
        refreshPages()
        // The flag keeps repeated updates from scheduling a second copy of the task.
        if (!isAutoScrolling && itemCount > 2) {
            isAutoScrolling = true
            handler?.postDelayed(autoScrollTask, autoScrollInterval)
        }
    }

    /**
     * A single entry is taken without measuring; with several, the strictly widest listName + rank
     * wins, so the first of equal widths is kept. If the list is empty or every width measures 0,
     * nothing is written.
     */
    private fun updateListInfo(items: ArrayList<ActiveListInfo>) {
        var measureWidth= 0
        var maxLengthInfo: ActiveListInfo? = null
        if (items.size == 1) {
            maxLengthInfo = items[0]
        } else {
            for (item in items) {
                val widthCur = measureTextWidth(item.listName + item.rank)
                if (widthCur > measureWidth) {
                    measureWidth = widthCur
                    maxLengthInfo = item
                }
            }
        }
        if (null == maxLengthInfo) return
        val currentInfo = (findViewCached(R.id.tvListName) as TextView).text.toString()
        val currentRank = (findViewCached(R.id.tvRank) as TextView).text.toString()
        // The texts are reassigned only when they differ from what is shown.
        if (!(currentInfo == maxLengthInfo.listName && currentRank == maxLengthInfo.rank)) {
            (findViewCached(R.id.tvListName) as TextView).text = maxLengthInfo.listName
            (findViewCached(R.id.tvRank) as TextView).text = maxLengthInfo.rank
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun refreshPages() {
        // Appending items[0] turns A, B, C into A, B, C, A, which lets autoScrollTask wrap from
        // the last page to the first with an invisible jump; an empty list stays empty with
        // itemCount 0.
        if (items.size > 0) {
            items.add(items[0])
        }
        itemCount = items.size
        adapter.notifyDataSetChanged()
    }

    private fun measureTextWidth(text: String): Int {
        // getTextBounds writes the tight glyph bounds at the sp_12 size into the shared rect, and
        // its width in pixels is returned.
        paint.textSize = resources.getDimension(R.dimen.sp_12)
        paint.getTextBounds(text, 0, text.length, rect)
        return rect.width()
    }

    private fun applyRankStyle(rankType: Int) {
        // Only types 1, 2 and 3 restyle the banner; any other value leaves the previous drawables
        // and text color in place.
        when (rankType) {
            1 -> {
                (findViewCached(R.id.tvRankName) as TextView).background =
                    ResourceUtil.getDrawable(R.drawable.live_activity_rank_glorious)
                (findViewCached(R.id.activitesRank) as ConstraintLayout).background =
                    ResourceUtil.getDrawable(R.drawable.live_active_rank_glorious_bg)
                (findViewCached(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#83193E"))
            }
            2 -> {
                (findViewCached(R.id.tvRankName) as TextView).background =
                    ResourceUtil.getDrawable(R.drawable.live_activity_rank_peak)
                (findViewCached(R.id.activitesRank) as ConstraintLayout).background =
                    ResourceUtil.getDrawable(R.drawable.live_active_rank_peak_bg)
                (findViewCached(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
            }
            3 -> {
                (findViewCached(R.id.tvRankName) as TextView).background =
                    ResourceUtil.getDrawable(R.drawable.live_activity_rank_popularity)
                (findViewCached(R.id.activitesRank) as ConstraintLayout).background =
                    ResourceUtil.getDrawable(R.drawable.live_active_rank_popularity_bg)
                (findViewCached(R.id.tvRankName) as TextView).setTextColor(Color.parseColor("#FFFFFF"))
            }
            else -> {

            }
        }
    }

    fun stopAutoScroll() {
        isAutoScrolling = false
        handler?.removeCallbacks(autoScrollTask)
    }

    /**
     * Moves the pager to page with a fake drag, letting duration and interpolator set the pace of
     * the motion.
     */
    fun animateToPage(
        viewPager: ViewPager2,
        page: Int,
        duration: Long,
        interpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pageTranslationY: Int = height
    ) {
        // One page length per page to move, with the view's own height as the default length. From
        // page 1 to 2 at a height of 60 this is 60 pixels; a backward target gives a negative
        // value.
        val pixelsToAnimate = pageTranslationY * (page - viewPager.currentItem)
        var previousValue = 0
        val animator = ValueAnimator.ofInt(0, pixelsToAnimate)
        animator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
                val currentValue = valueAnimator.animatedValue as Int
                // Each frame drags only by the change since the previous frame, negated because a
                // negative fakeDragBy offset moves toward later pages; the offsets add up to
                // -pixelsToAnimate.
                val currentPixels = (currentValue - previousValue).toFloat()
                viewPager.fakeDragBy(-currentPixels)
                previousValue = currentValue
            }
        })
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                // The drag spans exactly the animator's run, which is what the isFakeDragging
                // check in autoScrollTask relies on.
                viewPager.beginFakeDrag()
            }

            override fun onAnimationEnd(animation: Animator) {
                viewPager.endFakeDrag()
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        animator.interpolator = interpolator
        animator.duration = duration
        animator.start()
    }

    /**
     * Each ID is looked up with findViewById once and the result reused; a null result is stored
     * but fails the null check, so it is looked up again on the next call.
     */
    fun findViewCached(viewID: Int): View? {
        if (viewCache == null) {
            viewCache = hashMapOf<Int, View?>()
        }
        var view = viewCache!![viewID]
        if (view == null) {
            view = findViewById<View?>(viewID)
            viewCache!![viewID] = view
        }
        return view
    }

}
