/*
 * Hosts a two-page pager, with swiping turned off, and a custom tab bar to switch between the
 * pages. Page 0 is the home list and page 1 is a routed user home page for the current uid.
 * initView builds the page list, the adapter and the click handlers, then selects the home tab.
 * Each tab-select method restyles both icons and labels and jumps the pager without animation.
 * refreshTabs lets outside code return to the home page and reload its recommendations.
 */
package com.bx.container.main

import android.graphics.Color
import android.graphics.Typeface
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.container.R
import com.bx.repository.UserManager
import com.belvilio.gudu.erbian.home.ui.HomeFragment
import com.elralix.ui.widget.yppmageview.YppImageView
import com.velvatra.lux.base.BaseFragment
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager

class MainFragment : BaseFragment() {
    override fun shouldShowToolbar(): Boolean = false

    override fun getLayoutId(): Int = R.layout.g
    /**
     * Lazy so that the same instance is placed in the pager and later reached by refreshTabs.
     */
    private val homeFragment: HomeFragment by lazy { HomeFragment() }
    /**
     * Order matters: index 0 is home and index 1 is the user page, matching the setCurrentItem
     * indices in the tab-select methods.
     */
    private val fragments = mutableListOf<BaseFragment>()


    override fun initView() {
        super.initView()
        fragments.add(homeFragment)
        // The route is resolved once per initView, using the uid current at that moment.
        val fragment: BaseFragment = ARouter.getInstance().build("/user/userHomePage/fragment")
            .withString("uid", UserManager.getInstance().uid)
            .navigation() as BaseFragment
        fragments.add(fragment)
        view?.findViewById<ViewPager2>(R.id.u)?.apply {
            adapter = MainPagerAdapter(requireActivity(), fragments)
        }
        view?.findViewById<LinearLayout>(R.id.i)?.setOnClickListener {
            selectHomeTab()
        }
        view?.findViewById<LinearLayout>(R.id.j)?.setOnClickListener {
            selectSecondTab()
            YppTracker.trackClick("ElementId-424GFC2G", "PageId-EE954968")
        }
        view?.findViewById<YppImageView>(R.id.v)?.setOnClickListener {
            ARouter.getInstance().build("erbian://npage/voice/publish").navigation()
            YppTracker.trackClick("ElementId-H73976F2", "PageId-EE954968")
        }
        // With swiping off, the pager moves only through the tab handlers, which keeps the tab
        // styling in step with the visible page.
        view?.findViewById<ViewPager2>(R.id.u)?.isUserInputEnabled = false
        selectHomeTab()
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


    fun refreshTabs() {
        selectHomeTab()
        // If initView has not run yet, this call creates the lazy home fragment outside the pager.
        homeFragment.requestRecommendList()
    }

    /**
     * 切换首页 tab
     */
    private fun selectHomeTab() {
        // Icons w and x swap between drawable pairs, and the selected label becomes opaque and
        // bold while the other becomes translucent and regular.
        view?.findViewById<YppImageView>(R.id.w)?.loadResource(R.drawable.c)
        view?.findViewById<YppImageView>(R.id.x)?.loadResource(R.drawable.d)
        view?.findViewById<TextView>(R.id.s)?.setTextColor(Color.parseColor("#FF111111"))
        view?.findViewById<TextView>(R.id.t)?.setTextColor(Color.parseColor("#99111100"))
        view?.findViewById<TextView>(R.id.s)?.setTypeface(Typeface.DEFAULT_BOLD)
        view?.findViewById<TextView>(R.id.t)?.setTypeface(Typeface.DEFAULT)
        // Passing false jumps straight to the page with no scroll animation.
        view?.findViewById<ViewPager2>(R.id.u)?.setCurrentItem(0, false)
    }

    /**
     * 切换第二个 tab
     */
    private fun selectSecondTab() {
        view?.findViewById<YppImageView>(R.id.w)?.loadResource(R.drawable.b)
        view?.findViewById<YppImageView>(R.id.x)?.loadResource(R.drawable.e)
        view?.findViewById<TextView>(R.id.s)?.setTextColor(Color.parseColor("#99111100"))
        view?.findViewById<TextView>(R.id.t)?.setTextColor(Color.parseColor("#FF111111"))
        view?.findViewById<TextView>(R.id.s)?.setTypeface(Typeface.DEFAULT)
        view?.findViewById<TextView>(R.id.t)?.setTypeface(Typeface.DEFAULT_BOLD)
        view?.findViewById<ViewPager2>(R.id.u)?.setCurrentItem(1, false)
        // Posted only when leaving home for the second tab, so listeners can stop home playback.
        EventManager.postEvent("stopHomePlay")
    }
}
