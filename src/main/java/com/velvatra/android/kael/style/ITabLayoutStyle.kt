/*
 * Contract for a whole tab bar's look: building its view from a TabDTO with a callback taking an
 * item and an index, and following pager scrolling and selection.
 */
package com.velvatra.android.kael.style

import android.content.Context
import android.view.View
import com.velvatra.android.kael.model.TabDTO
import com.velvatra.android.kael.model.TabItemDTO

interface ITabLayoutStyle {

    /**
     * Nullable, so an implementation may report no index.
     */
    fun getTabIndex(): Int?

    fun createTabView(
            context: Context?,
            tabData: TabDTO?,
            callback: ((TabItemDTO, Int) -> Unit)?
    ): View?

    fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
    )

    fun onPageSelected(position: Int)

    fun bindTabData(tabData: TabDTO?)
}
