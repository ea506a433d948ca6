/*
 * Hosts a two-page pager (home page and personal page) switched by a bottom navigation bar, and
 * follows location requests from an activity-scoped MainViewModel. initData builds the pages
 * first, then the bar, then observes location tabs; the bar's listeners and the pager adapter both
 * need homeFragment to exist already. Picking a tab updates the view model's dialog status,
 * refetches activities, records a tracker click and posts an event. The home page reports its
 * sliding-top state back, which flips the home tab's icon and refreshes the bar.
 */
package com.ixrovio.main

import android.annotation.SuppressLint

import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.ixrovio.app.R
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener
import com.ixrovio.usercenter.personal.ui.MyFragment
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.ui.base.BaseFragmentPagerAdapter
import com.elralix.ui.widget.bottomnavigation.BottomNavigationBar
import com.elralix.ui.widget.bottomnavigation.BottomNavigationItem
import com.velvatra.accountservice.AccountService
import com.velvatra.tracker.YppTracker
import com.velvatra.util.base.event.EventManager

import kotlinx.android.synthetic.main.homepage_fragment_main.*

import java.util.ArrayList
import java.util.HashMap

@SuppressLint("ResourceAsColor")
class MainFragment : UniverseBaseFragment() {

    /**
     * Scoped to the activity, so other fragments of the same activity get this same instance and
     * can push location tabs here.
     */
    private lateinit var mMainViewModel: MainViewModel

    /**
     * Null until setupBottomNavigation runs; the home page's sliding-top callback checks for that.
     */
    private var homeTab: BottomNavigationItem? = null
    private var homeFragment: HomeMainFragment? = null
    /**
     * List order is the page index: 0 is home, 1 is MyFragment, matching bottomIndex and the bar's
     * item order.
     */
    private val fragments = ArrayList<Fragment>()

    override fun getLayoutId(): Int {
        return R.layout.homepage_fragment_main;
    }

    override fun initData() {
        super.initData()

        // Throws if the fragment is not attached when initData runs.
        val activity = activity!!
        mMainViewModel = ViewModelProviders.of(activity).get(MainViewModel::class.java)

        // initPages must come first so that homeFragment and the pager adapter exist before the
        // bar is set up.
        initPages()
        setupBottomNavigation()

        mMainViewModel.getLocationTabs().observe(this, Observer {
            // An index outside the pages, e.g. 5 with two pages, leaves the current page
            // unchanged.
            if (it.bottomIndex in 0 until fragments.size) {
                viewPager.setCurrentItem(it.bottomIndex, false)
            }
            // Only the home page (index 0) uses categoryId; other indexes ignore it.
            when (it.bottomIndex) {
                0 -> {
                    homeFragment?.selectCategory(it.categoryId)
                }
            }
        })
    }

    @SuppressLint("ResourceAsColor")
    private fun setupBottomNavigation() {
        val bottomBar = bottomNavigationBar
        bottomBar.setMode(1)

        val yyItem = BottomNavigationItem(R.drawable.gudu_tab_main_in, R.string.homepage_home_text)
                .setInactiveIconResource(R.drawable.gudu_tab_main_un)
                .setSlidingTopIcon(R.drawable.gudu_tab_main_in, R.string.homepage_bottom_sliding_top)
                .setSlidingTopListener(object : BottomNavigationItem.ISlidingTopListener {
                    override fun onSlidingTop() {
                        homeFragment?.refreshCurrentFragment()
                    }

                })
        // Stored so the home page's sliding-top callback in initPages can update this item.
        homeTab = yyItem

        val userItem = BottomNavigationItem(R.drawable.gudu_tab_my_in, R.string.homepage_mine_text)
                .setInactiveIconResource(R.drawable.gudu_tab_my_un)

        // Removes earlier items so the bar holds only these two, in the same order as the pager
        // pages.
        bottomBar.clearAll()

        bottomBar.addItem(yyItem)
                .addItem(userItem)
                .setFirstSelectedPosition(0)
                .setActiveColor(R.color.lux_c2)
                .setInActiveColor(R.color.lux_c2)
                .initialise()

        bottomBar.setTabSelectedListener(object : BottomNavigationBar.SimpleOnTabSelectedListener() {

            override fun onTabSelected(i: Int): Boolean {
                navigateToPage(i)
                val tracerMap = HashMap<String, String>()
                // The index is sent as text, e.g. tab 1 gives "1".
                tracerMap["index"] = "$i"
                YppTracker.trackClickWithMap("bottomNavigation", tracerMap)
                EventManager.postEvent("xxq_bottom_tab_choose", i)
                return false
            }

        })
        bottomBar.setupWithViewPager(viewPager)
    }

    /**
     * Does not change the pager page; it only updates dialog status and refetches activities.
     */
    private fun navigateToPage(pageIndex: Int) {
        val accountService = AccountService.getInstance()

        if (accountService.isLogin()) {
            // dialogStatus follows the selection, except that index 2 is skipped when
            // accountService.isLogin() is false and the previous value is kept. fetchActivities runs
            // either way.
            mMainViewModel.setDialogStatus(pageIndex)
        } else {
            if (pageIndex != 2) {
                mMainViewModel.setDialogStatus(pageIndex)
            }
        }

        mMainViewModel.fetchActivities()

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    private fun initPages() {
        homeFragment = HomeMainFragment.newInstance(object : IBaseLiveSlidingTopListener {
            override fun onSlidingTop(isGuduRegion: Boolean) {
                // The view-bound bar is null once the view is gone, so late callbacks stop here.
                if (homeTab == null || bottomNavigationBar == null) return
                // value 未变化不进行更新
                if (homeTab!!.isSlidingTop() == isGuduRegion) return
                homeTab?.setSlidingTop(isGuduRegion)
                bottomNavigationBar.refresh()
            }
        });
        fragments.add(homeFragment!!)
        fragments.add(MyFragment())
        // A limit of 2 covers both pages, so neither is torn down when switching tabs.
        viewPager.setOffscreenPageLimit(2)
        viewPager.setPagingEnabled(false)
        // childFragmentManager because the pages are nested inside this fragment.
        viewPager.adapter = BaseFragmentPagerAdapter(
                childFragmentManager,
                fragments
        )
    }

    override fun isFullScreen(): Boolean {
        return true
    }

    companion object

}
