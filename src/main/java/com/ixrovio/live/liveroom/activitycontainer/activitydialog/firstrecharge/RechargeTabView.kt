/*
 * Builds a row of equal-width text tabs, one per title, separated by thin dividers, and keeps it
 * in step with a ViewPager2. setup stores the pager and titles, registers a page-change callback
 * and rebuilds the children. A tab click moves the pager, and the resulting page selection
 * restyles the tab whose text equals that page's title. Children alternate tab, divider, tab, so
 * each tab sits at an even child index.
 */
package com.ixrovio.live.liveroom.activitycontainer.activitydialog.firstrecharge

import android.content.Context
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.invisibleOrVisible
import com.ixrovio.baselive.extension.select
import com.ixrovio.baselive.extension.visibleOrGone
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 首充选项卡
 */
class RechargeTabView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {


    private var pager: ViewPager2? = null
    /**
     * Empty until setup runs, so a page selection before then is dropped by the bounds check in
     * the callback.
     */
    private var titles: List<String> = mutableListOf()
    init {
        AppMethodBeat.i(10430)
        orientation = HORIZONTAL
        background = GradientDrawable().apply {
            setColor(ResourceUtil.getColor(R.color.live_FEF3D8))
            cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_22).toFloat()
        }
        AppMethodBeat.o(10430)
    }

    /**
     * Holds the tab's title position; the pager jumps without animation, and the page callback
     * then does the restyling.
     */
    inner class TabClickListener(private val position: Int) : OnClickListener {
        override fun onClick(v: View?) {
            AppMethodBeat.i(10355)
            pager?.setCurrentItem(position, false)
            AutoTrackerHelper.onViewClick(v)
            AppMethodBeat.o(10355)
        }

    }

    private val pageChangeListener = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            AppMethodBeat.i(10368)
            // The pager may have more pages than titles; such positions leave the tabs unchanged,
            // and the matching exit call must still run before returning.
            if (position >= titles.size) {
                AppMethodBeat.o(10368)
                return
            }
            highlightTab(titles[position])
            AppMethodBeat.o(10368)
        }
    }

    private fun highlightTab(text: String) {
        AppMethodBeat.i(10421)
        // Matching is by text, so duplicate titles are all styled as selected and index ends on
        // the last match; if nothing matches, index stays 0.
        var index = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is TextView) {
                val isSelected = TextUtils.equals(child.text, text)
                styleTab(isSelected, child)
                if (isSelected) {
                    index = i
                }
            } else {
                // Every divider is reset here on each selection, before showDividersAround changes
                // the two next to the selected tab.
                child?.visibleOrGone(true)
            }
        }
        showDividersAround(index)
        AppMethodBeat.o(10421)
    }

    /**
     * With 3 titles the children are tab, divider, tab, divider, tab; selecting the middle tab
     * gives index 2, so children 1 and 3 change. For the first tab, index - 1 is -1 and getChildAt
     * returns null, so only one side is touched.
     */
    private fun showDividersAround(index: Int) {
        AppMethodBeat.i(10422)
        getChildAt(index - 1)?.invisibleOrVisible(true)
        getChildAt(index + 1)?.invisibleOrVisible(true)
        AppMethodBeat.o(10422)
    }

    private fun styleTab(isSelected: Boolean, child: TextView) {
        AppMethodBeat.i(10423)
        child.setTextColor(
            ResourceUtil.getColor(isSelected.select(R.color.lux_c12, R.color.live_CC4C0F))
        )
        // A new gradient is built each time a tab is selected; unselected tabs get no background,
        // so the container's rounded fill shows through.
        child.background = isSelected.select(createSelectedBackground(), null)
        AppMethodBeat.o(10423)
    }

    /**
     * 安装
     */
    fun setup(viewPager2: ViewPager2, title: List<String>) {
        AppMethodBeat.i(10424)
        this.pager = viewPager2
        viewPager2?.run {
            this.registerOnPageChangeCallback(pageChangeListener)
        }
        // Must be assigned before addTabViews, because createTabView and createDivider both read
        // titles.
        this.titles = title
        removeAllViews()
        addTabViews()
        AppMethodBeat.o(10424)
    }

    private fun addTabViews() {
        AppMethodBeat.i(10425)
        titles.forEachIndexed { index, s ->
            val tabView = createTabView(s)
            val divider = createDivider(index)
            addView(tabView)
            if (null != divider) {
                addView(divider)
            }
        }
        AppMethodBeat.o(10425)
    }

    private fun createDivider(index: Int): View? {
        AppMethodBeat.i(10426)
        // The last title gets no divider, so N titles give N - 1 dividers.
        if (index < titles.size -1) {
            return View(context).apply {
                layoutParams = LayoutParams(
                    ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_1), ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_15)
                )
                setBackgroundColor(ResourceUtil.getColor(R.color.live_FF7F2A))
            }.also { AppMethodBeat.o(10426) }
        }
        AppMethodBeat.o(10426)
        return null
    }

    private fun createTabView(s: String): TextView {
        AppMethodBeat.i(10427)
        return TextView(context).apply {
            textSize = 13f
            gravity = Gravity.CENTER
            text = s
            typeface = Typeface.DEFAULT_BOLD
            // Position comes from the first title equal to s, so duplicate titles all jump to the
            // first one's page.
            val index = titles.indexOfFirst { s == it }
            setOnClickListener(TabClickListener(index))
            layoutParams = LayoutParams(0, ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_32)).apply {
                weight = 1F
            }
        }.also { AppMethodBeat.o(10427) }
    }

    private fun createSelectedBackground(): GradientDrawable {
        AppMethodBeat.i(10428)
        return GradientDrawable().apply {
            cornerRadius = ResourceUtil.getDimensionPixelSize(R.dimen.qb_px_16).toFloat()
            colors = intArrayOf(
                ResourceUtil.getColor(R.color.live_FF8940),
                ResourceUtil.getColor(R.color.live_FF4000)
            )
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
        }.also { AppMethodBeat.o(10428) }
    }

    public override fun onDetachedFromWindow() {
        AppMethodBeat.i(10429)
        super.onDetachedFromWindow()
        // Once detached, the callback is registered again only by another setup call.
        pager?.unregisterOnPageChangeCallback(pageChangeListener)
        AppMethodBeat.o(10429)
    }
}
