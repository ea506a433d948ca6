/*
 * Supplies a MagicIndicator CommonNavigator with one black clip-style title per entry in titles,
 * plus a default line indicator, and passes title taps on to an optional listener. The navigator
 * asks getCount for the number of tabs and then calls getTitleView for each position. Each title's
 * click handler reads tabClickListener at click time, so a listener set after the views are built
 * still gets the clicks.
 */
package com.velvatra.android.h5container.test

import android.content.Context
import android.graphics.Color
import android.view.View

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.tracker.annotation.TrackerDataInstrumented
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ClipPagerTitleView

class H5TestCommonNavAdapter(val titles: ArrayList<String>) : CommonNavigatorAdapter() {

    /**
     * Callback that tells a host which tab index was tapped; LocalLoadActivity uses it to switch
     * its ViewPager2 to that page.
     */
    interface OnTabClickListener {
        fun onTabClick(position: Int)
    }

    /**
     * Stays null until setTabClickListener is called; while it is null, a tap on a title is only
     * reported to AutoTrackerHelper.
     */
    private var tabClickListener: OnTabClickListener? = null

    /**
     * The tab count is simply titles.size, so an empty list produces a navigator with no tabs.
     */
    override fun getCount(): Int{
        AppMethodBeat.i(8471);
        var count = titles.size
        AppMethodBeat.o(8471);
        return count
    }

    override fun getIndicator(context: Context?): IPagerIndicator {
        AppMethodBeat.i(8475);
        var indicator = LinePagerIndicator(
            context
        )
        AppMethodBeat.o(8475);
        return indicator
    }

    override fun getTitleView(context: Context?, position: Int): IPagerTitleView {
        AppMethodBeat.i(8474);
        val simplePagerTitleView = ClipPagerTitleView(context)
        // position comes from the navigator and is expected to lie in 0 until getCount(); any
        // other index makes titles[position] throw.
        simplePagerTitleView.setText(titles[position])
        simplePagerTitleView.setTextColor(Color.BLACK)
        // Text and clip use the same color, so the clip effect shows no visible color change while
        // the tab is swiped.
        simplePagerTitleView.setClipColor(Color.BLACK)
        simplePagerTitleView.setOnClickListener(object : View.OnClickListener {
            @TrackerDataInstrumented
            override fun onClick(view: View?) {
                AppMethodBeat.i(8465);
                if (tabClickListener != null) {
                    // position is captured when the view is built, so each title always reports
                    // its own index, for example 1 for the second title.
                    tabClickListener!!.onTabClick(position)
                }
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(8465);
            }
        })
        AppMethodBeat.o(8474);
        return simplePagerTitleView
    }

    fun setTabClickListener(listener: OnTabClickListener?) {
        tabClickListener = listener
    }
}
