package com.velvatra.android.kael

import android.view.View
import com.velvatra.android.kael.config.DefaultTabItemConfig
import com.velvatra.android.kael.config.DefaultTabLayoutConfig
import com.velvatra.android.kael.manager.KaelTabConfigManager
import com.velvatra.android.kael.model.TabDTO
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.style.ITabItemStyle
import com.velvatra.android.kael.style.ITabLayoutStyle
import com.velvatra.android.kael.tab.KaelTabFragment

/**
 * A tab screen of one scene: the tabs the scene's configuration holds, each with the work page its
 * scheme routes to, shown by the fragment [generateFragment] makes. Built with [Builder].
 */
class KaelTab private constructor(val sceneId: String) {

    /** ALL: the pages in a ViewPager, all rebuilt on an update; PART: a ViewPager2 that keeps the pages of unchanged tabs. */
    enum class WorkFragmentUpdateStrategy { ALL, PART }

    var tabItemStyle: ITabItemStyle? = null
    var tabLayoutStyle: ITabLayoutStyle? = null
    var defaultTabItemConfig: DefaultTabItemConfig? = null
    var defaultTabLayoutConfig: DefaultTabLayoutConfig? = null
    var workFragmentUpdateStrategy = WorkFragmentUpdateStrategy.ALL
    var offscreenPageLimit: Int? = null
    var isCanScroll: Boolean? = null
    var onTabDataProcessCallback: ((TabDTO?, (TabDTO?) -> Unit) -> Unit)? = null
    var onRealTabDataCallback: ((TabDTO) -> Unit)? = null
    var onTabLayoutCallback: ((View?) -> Unit)? = null
    var onClickTabCallback: ((Int, TabItemDTO?) -> Unit)? = null
    var onExposureTabCallback: ((Int, TabItemDTO) -> Unit)? = null
    var selectPosCallback: (((Int) -> Unit) -> Unit)? = null

    fun generateFragment(): KaelTabFragment = KaelTabFragment.newInstance(this)

    class Builder(sceneId: String) {
        private val tab = KaelTab(sceneId)

        /** The tab bar goes to this callback instead of the screen's own place for it. */
        fun setTabViewCallback(callback: (View?) -> Unit) = apply { tab.onTabLayoutCallback = callback }

        /** The scene's data passes here first; the callback hands on what the screen shows. */
        fun setTabDataInterceptor(interceptor: (TabDTO?, (TabDTO?) -> Unit) -> Unit) = apply { tab.onTabDataProcessCallback = interceptor }

        fun setTabLayoutConfig(config: DefaultTabLayoutConfig?) = apply { tab.defaultTabLayoutConfig = config }

        /** Told of the position and tab of each page selected. */
        fun setOnTabSelectedListener(listener: (Int, TabItemDTO?) -> Unit) = apply { tab.onClickTabCallback = listener }

        fun build() = tab
    }

    companion object {
        /** Pulls every scene's configuration into the device's cache. */
        @JvmStatic
        fun updateAllTabData() = KaelTabConfigManager.stop()

        @JvmStatic
        fun clearCache() = KaelTabConfigManager.start()
    }
}
