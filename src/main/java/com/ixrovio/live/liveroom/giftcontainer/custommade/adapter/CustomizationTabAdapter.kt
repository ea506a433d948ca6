/*
 * Supplies a tab strip with one CustomizationTabItemView per title and a single fixed-style
 * indicator. getCount reports the size of titles. getTitleView builds the view for one position,
 * gives it end padding unless it is the last tab, and routes its click to onTabClick with that
 * position. getIndicator builds an underline whose colour and size come from resources.
 */
package com.ixrovio.live.liveroom.giftcontainer.custommade.adapter

import android.content.Context

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.extension.select
import com.ixrovio.live.R
import com.mivomex.common.util.ResourceUtil
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.component.tab.CommonNavigatorAdapter
import com.velvatra.lux.component.tab.CommonPagerIndicator
import com.velvatra.lux.component.tab.indicator.IPagerIndicator
import com.velvatra.lux.component.tab.title.IPagerTitleView
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class CustomizationTabAdapter(titleArray: List<String>) : CommonNavigatorAdapter() {

    /**
     * Stored as passed in. A position passed to getTitleView must be below titles.size, or the
     * index lookup throws.
     */
    private val titles = titleArray
    /**
     * Resolved once in init and applied as end padding to every tab except the last.
     */
    private val tabEndPadding: Int

    init {
        AppMethodBeat.i(53857)
        tabEndPadding = ResourceUtil.getDimen(R.dimen.qb_px_22)
        AppMethodBeat.o(53857)
    }

    override fun getCount(): Int {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 4842, 2)
        if (result.isSupported) {
            // On the dispatch path, the returned result is cast to Int and used as the count.
            return result.result as Int
        }
        AppMethodBeat.i(53856)
        val size = titles.size
        AppMethodBeat.o(53856)
        return size
    }

    override fun getTitleView(context: Context, position: Int): IPagerTitleView {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context, position), this, false, 4842, 1)
        if (result.isSupported) {
            return result.result as IPagerTitleView
        }
        AppMethodBeat.i(53855)
        val titleView = CustomizationTabItemView(context)
        titleView.setText(titles[position])
        // The lambda captures position, so each tab reports its own index to onTabClick before the
        // click is recorded by AutoTrackerHelper.
        titleView.setOnClickListener { view ->
            AppMethodBeat.i(53853)
            onTabClick(position)
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(53853)
        }

        // count is titles.size, so the condition holds only for the last index. For example, with 3
        // titles it holds only at position 2. select picks between 0 and tabEndPadding on it.
        titleView.setPadding(0, 0, select(count - 1 == position, 0, tabEndPadding), 0)

        AppMethodBeat.o(53855)
        return titleView
    }

    override fun getIndicator(context: Context): IPagerIndicator {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(context), this, false, 4842, 0)
        if (result.isSupported) {
            return result.result as IPagerIndicator
        }
        AppMethodBeat.i(53854)
        // The start and end colours are both lux_c12. The height and width come from the qb_px_2
        // and qb_px_10 dimensions.
        val indicator = CommonPagerIndicator(context).apply {
            setIndicatorColor(ResourceUtil.getColor(R.color.lux_c12))
            setIndicatorColorEnd(ResourceUtil.getColor(R.color.lux_c12))
            setIndicatorHeight(ResourceUtil.getDimen(R.dimen.qb_px_2))
            setIndicatorWidth(ResourceUtil.getDimen(R.dimen.qb_px_10))
        }
        AppMethodBeat.o(53854)
        return indicator
    }
}
