/*
 * Shows a vertical list of tabs as a RecyclerView that fills this FrameLayout. Text, indicator and
 * padding styles are read from XML attributes into params, and a TablayoutAdapter draws the rows
 * from the tabInfos list. Selection changes in two ways: a tab click selects the tab and
 * smooth-scrolls it to the top, while a user scroll selects whichever item becomes first visible.
 * The click path sets clickScrolling and the scroll listener clears it on idle, so a click
 * animation is not overridden by scroll-driven selection. firstVisiblePosition stops a scroll from
 * reselecting the same tab.
 */
package com.bx.bxui.tablayout.verticaltablayout

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.bx.bxui.tablayout.OnTabSelectListener
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.commonlib.utils.res.ResourceUtil
import com.velvatra.lux.utils.LuxScreenUtil
import java.util.ArrayList

class VerticalTabLayout : FrameLayout {
    // 点击Tab触发的滚动进行中
    private var clickScrolling: Boolean = false
    /**
     * Last first-visible index that the scroll listener selected, compared on each scroll so that
     * unchanged positions are skipped.
     */
    private var firstVisiblePosition: Int = 0
    /**
     * The constructor writes the XML attribute values into the default instance, and the setter
     * only stores the new object, so assigning one replaces every one of those values.
     */
    var params: TabItemStyleParam = TabItemStyleParam()
        public set(value) {
            AppMethodBeat.i(36938)
            field = value
            AppMethodBeat.o(36938)
        }

    /**
     * Starts empty and is the same list reference handed to the adapter in the constructor.
     */
    private val tabInfos: ArrayList<TabInfoBean?>
    private lateinit var recyclerView: RecyclerView
    private val adapter: TablayoutAdapter
    private var layoutManager: LinearLayoutManager? = null

    /**
     * Delegates through the two-argument constructor to the three-argument one, where all setup
     * happens.
     */
    constructor(context: Context) : this(context, null) {
        AppMethodBeat.i(36949)

        AppMethodBeat.o(36949)
    }

    /**
     * 设置当前内容第几页
     */
    fun setCurrentPosition(position: Int) {
        AppMethodBeat.i(36948)

        // Jumps without animation and is skipped if no layout manager exists; the adapter
        // selection is applied regardless.
        layoutManager?.scrollToPosition(position)
        adapter.selectTab(position)
        AppMethodBeat.o(36948)
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {
        AppMethodBeat.i(36950)

        AppMethodBeat.o(36950)
    }

    /**
     * Snaps the target item to the top edge of the list instead of scrolling the minimum distance
     * needed to show it.
     */
    internal class BindRecyclerViewSmoothScroller protected constructor() : LinearSmoothScroller(null as Context?) {

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }


    /**
     * Both lateinit fields must be assigned before the first onTabSelected call, or accessing them
     * throws.
     */
    internal class BindTabSelectListener : OnTabSelectListener {

        lateinit var layout: com.bx.bxui.tablayout.verticaltablayout.VerticalTabLayout

        lateinit var smoothScroller: BindRecyclerViewSmoothScroller


        override fun onTabSelected(position: Int) {
            AppMethodBeat.i(36924)

            // Set before the scroll starts so that the onScrolled calls fired during the animation
            // do not replace the clicked tab with the first visible one.
            layout.clickScrolling = true
            layout.adapter.selectTab(position)
            // The same scroller instance is reused, so its target is reset on every click.
            smoothScroller.setTargetPosition(position)
            layout.layoutManager?.startSmoothScroll(smoothScroller)
            AppMethodBeat.o(36924)
        }

        override fun onTabReselected(position: Int) {
        }
    }

    internal class BindScrollListener : RecyclerView.OnScrollListener() {

        lateinit var layout: com.bx.bxui.tablayout.verticaltablayout.VerticalTabLayout

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            AppMethodBeat.i(36932)

            super.onScrollStateChanged(recyclerView, newState)
            // State 0 is idle, so the flag stays set for the whole animation and clears only once
            // scrolling stops.
            if (newState == 0 && layout.clickScrolling)
                layout.clickScrolling = false
            AppMethodBeat.o(36932)
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            AppMethodBeat.i(36930)

            super.onScrolled(recyclerView, dx, dy)
            if (layout.clickScrolling) {
            } else {
                val fir = layout.firstVisiblePosition
                // Returns early when the first visible item is unchanged, so selectTab runs once
                // per change; e.g. moving within item 3 does nothing, reaching item 4 selects 4.
                if (layout.layoutManager?.let { fir == it.findFirstVisibleItemPosition() } == true) {
                    AppMethodBeat.o(36930)
                    return
                }
                // Falls back to 0 when there is no layout manager.
                layout.firstVisiblePosition = layout.layoutManager?.findFirstVisibleItemPosition() ?: 0
                layout.adapter.selectTab(layout.firstVisiblePosition)
            }
            AppMethodBeat.o(36930)
        }

    }


    /**
     * Builds and configures the RecyclerView, reads the styled attributes, then creates the
     * adapter; the val fields tabInfos and adapter must be assigned here.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        AppMethodBeat.i(36951)

        this.recyclerView = RecyclerView(context)
        this.recyclerView.setClipChildren(false)
        this.recyclerView.setClipToPadding(false)
        this.recyclerView.setBackgroundColor(ResourceUtil.getColor(com.bx.bxui.R.color.vertical_tab_background))
        val animator = this.recyclerView.itemAnimator
        // Turning off change animations stops the rows that selectTab refreshes from cross-fading.
        if (animator is SimpleItemAnimator) {
            animator.setSupportsChangeAnimations(false)
        }

        // -1 for both dimensions is MATCH_PARENT, so the list fills this layout.
        this.recyclerView.layoutParams = ViewGroup.LayoutParams(-1, -1)
        this.layoutManager = LinearLayoutManager(context)
        this.recyclerView.layoutManager = this.layoutManager
        this.recyclerView.setVerticalScrollBarEnabled(false)

        this@VerticalTabLayout.addView(this.recyclerView)
        val primary = ResourceUtil.getColor(com.bx.bxui.R.color.vertical_tab_primary)
        // attrs may be null, in which case every read below returns its default; the array is
        // recycled after the last read.
        val typedArray = context.obtainStyledAttributes(attrs, com.bx.bxui.R.styleable.VerticalTabLayout)

        params.setIndicatorColor(
                typedArray.getColor(com.bx.bxui.R.styleable.VerticalTabLayout_indicatorColor, primary)
        )
        // Defaults are given in dp and converted to pixels, e.g. 18 dp is multiplied by the screen
        // density.
        params.setIndicatorWidth(
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_indicatorWidth, LuxScreenUtil.dp2pxFloat(18f))
        )
        params.setPaddingLeft(
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_tabPaddingLeft, LuxScreenUtil.dp2pxFloat(4f))
        )
        params.setIndicatorHeight(
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_indicatorHeight, 0f)
        )
        params.setCornerRadius(
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_indicatorCornerRadius, 0f)
        )
        params.setPaddingBottom(
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_tabPaddingBottom, LuxScreenUtil.dp2pxFloat(60f))
        )
        // Replaces the background set earlier when the attribute is present; otherwise it
        // reapplies the same default color.
        this.recyclerView.setBackgroundColor(
                typedArray.getColor(com.bx.bxui.R.styleable.VerticalTabLayout_tabBackgroundColor, ResourceUtil.getColor(com.bx.bxui.R.color.vertical_tab_background))
        )
        params.setPaddingRight(
                typedArray.getColor(com.bx.bxui.R.styleable.VerticalTabLayout_tabSelectedBackgroundColor, ResourceUtil.getColor(com.bx.bxui.R.color.vertical_tab_selected_background))
        )
        // getDimension returns pixels as a float, which is truncated to an int.
        params.normalSize = (
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_normalTextSize, ResourceUtil.getDimensionPixelSize(com.bx.bxui.R.dimen.vertical_tab_text_size).toFloat()).toInt()
        )
        params.selectedSize = (
                typedArray.getDimension(com.bx.bxui.R.styleable.VerticalTabLayout_selectedTextSize, ResourceUtil.getDimensionPixelSize(com.bx.bxui.R.dimen.vertical_tab_text_size).toFloat()).toInt()
        )
        params.selectedColor = (
                typedArray.getColor(com.bx.bxui.R.styleable.VerticalTabLayout_selectedTextColor, primary)
        )
        params.normalColor = (
                typedArray.getColor(com.bx.bxui.R.styleable.VerticalTabLayout_normalTextColor, ResourceUtil.getColor(com.bx.bxui.R.color.vertical_tab_normal_text))
        )
        typedArray.recycle()


        this.tabInfos = ArrayList<TabInfoBean?>()
        adapter = TablayoutAdapter(context, tabInfos)
        this.recyclerView.adapter = this.adapter
        // Clipping is turned off on both this layout and the RecyclerView so tab content can draw
        // outside their bounds.
        setClipChildren(false)
        setClipToPadding(false)
        AppMethodBeat.o(36951)
    }


}
