package com.ixrovio.basemoments.adapter

import android.content.Context
import android.graphics.Color

import com.velvatra.tracker.autopoint.AutoTrackerHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

/**
 * The titles of a tab row over a pager: each title at least titleMinWidth pixels wide and
 * titleHeight high, the selected one dark, the others grey; a tap reports its position to the
 * tab click listener. Written from its callers.
 */
class UniverseCommonNavAdapter(
        private val titles: List<String>,
        private val titleMinWidth: Int,
        private val titleHeight: Int
) : CommonNavigatorAdapter() {

    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    private var tabClickListener: OnTabClickListener? = null

    fun setOnTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }

    override fun getCount(): Int = titles.size

    override fun getTitleView(context: Context, index: Int): IPagerTitleView {
        val titleView = ClipPagerTitleView(context)
        titleView.text = titles[index]
        titleView.minWidth = titleMinWidth
        titleView.minHeight = titleHeight
        titleView.setTextColor(Color.parseColor("#FF8E8C99"))
        titleView.setClipColor(Color.parseColor("#FF1D1B2A"))
        titleView.setOnClickListener { view ->
            tabClickListener?.onTabClick(index)
            AutoTrackerHelper.onViewClick(view)
        }
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator = LinePagerIndicator(context)
}
