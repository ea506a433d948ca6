/*
 * Hosts the home page's live tabs: a ViewPager2 of BaseLivePageFragment pages kept in step with a
 * MagicIndicator tab strip. initData registers an account listener, builds the pager and the
 * indicator over the shared tabFragments and tabTitles lists, then seeds two fixed categories and
 * requests more from AppApi. Whether that request succeeds or fails, createTabFragments turns the
 * categories into pages, and refreshTabs redraws both adapters and selects item 1. Page changes
 * update currentTab and send a tracking event whose id depends on whether a tab click caused the
 * change. Views are looked up through a per-id cache that onDestroyView clears.
 */
package com.ixrovio.main

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.app.R
import com.ixrovio.basemoments.adapter.UniverseCommonNavAdapter
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.Category
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.live.pages.BaseLivePageFragment
import com.ixrovio.live.pages.IBaseLiveSlidingTopListener
import com.ixrovio.live.pages.LiveFollowListFragment
import com.ixrovio.live.pages.RecommendLiveListFragment
import com.ixrovio.live.pages.tools.HomeCountDownHelper
import com.ixrovio.live.player.FloatWindowCloseEvent
import com.ixrovio.main.adapter.ViewPager2Adapter
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.ixrovio.utils.ViewPager2Helper
import com.selmebex.search.SearchActivity
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.net.bean.ResponseResult
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper
import com.velvatra.util.base.ScreenUtil

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import net.lucode.hackware.magicindicator.MagicIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator

/**
 * The page id given here is the same string passed to every YppTracker.trackEvent call below.
 */
@PageId(name = "PageId-43CEDCHD")
class HomeMainFragment : UniverseBaseFragment(), View.OnClickListener, AccountListener {

    // data
    private var currentTab = 0

    /**
     * Set only through newInstance and read in createTabFragments, so a fragment built with the
     * no-arg constructor hands null to each tab.
     */
    private var liveSlidingTopListener: IBaseLiveSlidingTopListener? = null

    /**
     * Scoped to the activity, so each fragment that asks the same activity's provider for
     * MainViewModel gets this same instance.
     */
    private lateinit var viewModel: MainViewModel
    private var navAdapter: UniverseCommonNavAdapter? = null
    private var pagerAdapter: FragmentStateAdapter? = null
    private var commonNavigator: CommonNavigator? = null

    /**
     * onTabClick sets it only when the clicked tab differs from the page shown, and each
     * onPageSelected resets it, so it marks just the next selection as click-driven.
     */
    private var tabClicked = false

    /** 缓存 View，避免重复 findViewById */
    private var viewCache: HashMap<Int, View?>? = null

    private val categories = arrayListOf<Category>()
    /**
     * Filled in createTabFragments in step with tabFragments, one title per page, and passed to
     * UniverseCommonNavAdapter.
     */
    private val tabTitles = arrayListOf<String>()

    /**
     * Passed to ViewPager2Adapter while still empty and appended to later; onPageSelected and
     * refreshCurrentFragment index it by pager position.
     */
    private val tabFragments = arrayListOf<BaseLivePageFragment>()

    override fun getLayoutId(): Int {
        return R.layout.homepage_fragment_home
    }

    /**
     * initTabViews runs last because its category request ends in refreshTabs, which notifies the
     * adapters that the two setup methods create.
     */
    override fun initData() {
        AppMethodBeat.i(38263)
        super.initData()
        AccountService.getInstance().addListener(this)
        viewModel = ViewModelProvider(requireActivity()).get(MainViewModel::class.java)
        setupViewPager()
        setupMagicIndicator()
        initTabViews()
        AppMethodBeat.o(38263)
    }

    private fun initTabViews() {
        AppMethodBeat.i(38264)
        IconFontUtils.applyIconFont(findCachedViewById(R.id.ivSearch) as TextView, R.string.icon_font_search)
        (findCachedViewById(R.id.ivSearch) as TextView).setOnClickListener(this)
        (findCachedViewById(R.id.imgBtnContributeList) as ImageView).visibility = View.GONE
        (findCachedViewById(R.id.imgBtnContributeList) as ImageView).setOnClickListener(this)
        // The lists belong to the fragment instance, so they are cleared first; a repeated
        // initData would otherwise append a second set of tabs.
        categories.clear()
        tabTitles.clear()
        tabFragments.clear()
        // Seeded with ids "1" and "2", the only ids createTabFragments builds pages for. They come
        // before any server entries, so the follow page is position 0 and the recommend page is
        // position 1.
        categories.add(Category("关注", "1", ""))
        categories.add(Category("推荐", "2", ""))
        // Returns before the request completes; the tabs appear only when the subscriber calls
        // createTabFragments.
        loadCategories()
        HomeCountDownHelper.startCountDown()
        AppMethodBeat.o(38264)
    }

    private fun setupViewPager() {
        AppMethodBeat.i(38265)
        pagerAdapter = ViewPager2Adapter(this, tabFragments)
        (findCachedViewById(R.id.viewPager) as ViewPager2).adapter = pagerAdapter

        (findCachedViewById(R.id.viewPager) as ViewPager2)
                .registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                    // A selection that no differing tab click came before (a swipe, or refreshTabs
                    // or selectCategory setting the item) is logged with the first element id; a
                    // click-driven one is logged with the second. In both cases the categoryId
                    // sent is the page's pageIndex.
                    override fun onPageSelected(position: Int) {
                        AppMethodBeat.i(38216)
                        val categoryId = tabFragments[position].pageIndex
                        if (!tabClicked) {
                            YppTracker.trackEvent(
                                    "ElementId-GBB854GB", "PageId-43CEDCHD",
                                    mapOf("categoryId" to categoryId.toString())
                            )
                        } else {
                            YppTracker.trackEvent(
                                    "ElementId-4EFFEGG7", "PageId-43CEDCHD",
                                    mapOf("categoryId" to categoryId.toString())
                            )
                        }
                        // Updated here because refreshCurrentFragment and onWindowFloatClose read
                        // currentTab to find the visible page.
                        currentTab = position
                        tabFragments[position].onScrollStart()
                        tabClicked = false
                        AppMethodBeat.o(38216)
                    }
                })

        AppMethodBeat.o(38265)
    }

    private fun setupMagicIndicator() {
        AppMethodBeat.i(38266)
        commonNavigator = CommonNavigator(context)
        commonNavigator?.isSkimOver = true
        navAdapter = UniverseCommonNavAdapter(
                tabTitles,
                180,
                ScreenUtil.dp2px(44f)
        )

        navAdapter?.setOnTabClickListener(object : UniverseCommonNavAdapter.OnTabClickListener {
            override fun onTabClick(position: Int) {
                AppMethodBeat.i(38253)
                // The comparison runs before switching. Clicking the tab already shown leaves
                // tabClicked false, and ViewPager2 ignores setCurrentItem for the item already
                // shown while idle, so nothing is logged.
                tabClicked = position != (findCachedViewById(R.id.viewPager) as ViewPager2).currentItem
                (findCachedViewById(R.id.viewPager) as ViewPager2).setCurrentItem(position)
                AppMethodBeat.o(38253)
            }
        })

        commonNavigator?.setAdapter(navAdapter)
        (findCachedViewById(R.id.magicIndicator) as MagicIndicator).navigator = commonNavigator
        ViewPager2Helper().bind(
                findCachedViewById(R.id.magicIndicator) as MagicIndicator,
                findCachedViewById(R.id.viewPager) as ViewPager2
        )
        AppMethodBeat.o(38266)
    }

    /**
     * Called once the pages exist. It tells the indicator and both adapters that the lists
     * changed, selects position 1 (the recommend page given the fixed seeds), and sets
     * offscreenPageLimit to the page count so that all pages are kept alive.
     */
    fun refreshTabs() {
        AppMethodBeat.i(38267)
        (findCachedViewById(R.id.magicIndicator) as MagicIndicator).navigator.onPageSelected(1)
        navAdapter?.notifyDataSetChanged()
        (findCachedViewById(R.id.viewPager) as ViewPager2).adapter?.notifyDataSetChanged()
        (findCachedViewById(R.id.viewPager) as ViewPager2).currentItem = 1
        (findCachedViewById(R.id.viewPager) as ViewPager2).offscreenPageLimit = tabFragments.size
        AppMethodBeat.o(38267)
    }

    /**
     * Search opens SearchActivity only while the fragment has a context. The contribution button
     * passes config?.contributionListUrl, which is null when appConfig is null. AutoTrackerHelper
     * sees every click, including ids not handled here.
     */
    override fun onClick(v: View?) {
        AppMethodBeat.i(38268)
        when (v?.id) {
            R.id.ivSearch -> {
                YppTracker.trackEvent("ElementId-4GHC492C", "PageId-43CEDCHD", null)
                context?.let {
                    SearchActivity.start(it)
                }
            }
            R.id.imgBtnContributeList -> {
                val config = GeneralPreference.getInstance().appConfig
                RouterUtils.navigate(config?.contributionListUrl)
            }
        }
        AutoTrackerHelper.onViewClick(v)
        AppMethodBeat.o(38268)
    }

    private fun attachSlidingTopListener(listener: IBaseLiveSlidingTopListener?) {
        liveSlidingTopListener = listener
    }

    /**
     * Precondition: pages must exist, since tabFragments[currentTab] throws
     * IndexOutOfBoundsException while the list is empty.
     */
    fun refreshCurrentFragment() {
        AppMethodBeat.i(38269)
        tabFragments[currentTab].onAutoPlayPrepare()
        AppMethodBeat.o(38269)
    }

    private fun loadCategories() {
        AppMethodBeat.i(38270)
        disposables.add(
                AppApi.getCategories()
                        .subscribeWith(object : XxqResultSubscriber<ArrayList<Category>>() {
                            override fun onSuccess(result: ResponseResult<ArrayList<Category>>) {
                                AppMethodBeat.i(38181)
                                super.onSuccess(result)
                                // A null data payload adds nothing, leaving only the two seeded
                                // categories.
                                result.getData()?.let { list ->
                                    for (category in list) {
                                        categories.add(category)
                                    }
                                }
                                createTabFragments()
                                AppMethodBeat.o(38181)
                            }

                            // The tabs are still built on error, from the seeded categories alone,
                            // so a failed request still yields the follow and recommend pages.
                            override fun reportError(errMsg: String) {
                                AppMethodBeat.i(38182)
                                super.reportError(errMsg)
                                createTabFragments()
                                AppMethodBeat.o(38182)
                            }
                        })
        )
        AppMethodBeat.o(38270)
    }

    private fun createTabFragments() {
        AppMethodBeat.i(38271)
        // A category with any id other than "1" or "2" gets no page and no title, which keeps
        // tabTitles and tabFragments the same length and order.
        for (category in categories) {
            when (category.categoryId) {
                "1" -> {
                    val liveFollowListFragment = LiveFollowListFragment()
                    liveFollowListFragment.setSlidingTopListenerValue(liveSlidingTopListener)
                    tabFragments.add(liveFollowListFragment)
                    tabTitles.add(category.name.orEmpty())
                }
                "2" -> {
                    // computeAutoPlay serves as the factory for the recommend page in place of a
                    // constructor.
                    val recommendLiveListFragment = RecommendLiveListFragment.computeAutoPlay()
                    recommendLiveListFragment.setSlidingTopListenerValue(liveSlidingTopListener)
                    tabFragments.add(recommendLiveListFragment)
                    tabTitles.add(category.name.orEmpty())
                }
            }
        }
        refreshTabs()
        AppMethodBeat.o(38271)
    }

    /**
     * Finds the first page whose arguments hold an Int under "categoriesId" equal to categoryId,
     * and return@breaking leaves forEachIndexed at that match. Pages with no arguments give null
     * and never match, while arguments that lack the key read as 0. With no match, the pager is
     * left as it is.
     */
    fun selectCategory(categoryId: Int) {
        AppMethodBeat.i(38272)
        var index = -1
        run breaking@{
            tabFragments.forEachIndexed { i, fragment ->
                val id = fragment.arguments?.getInt("categoriesId")
                if (id == categoryId) {
                    index = i
                    return@breaking
                }
            }
        }

        if (index > -1) {
            (findCachedViewById(R.id.viewPager) as ViewPager2).setCurrentItem(index, false)
            navAdapter?.notifyDataSetChanged()
        }
        AppMethodBeat.o(38272)
    }

    /**
     * The account listener added in initData is removed here. The view cache is cleared because
     * its entries belong to the view being destroyed, and a later view would otherwise be given
     * stale references.
     */
    override fun onDestroyView() {
        AppMethodBeat.i(38273)
        // Stops the countdown started in initTabViews before the view is torn down.
        HomeCountDownHelper.stopCountDown()
        super.onDestroyView()
        AccountService.getInstance().removeListener(this)
        clearViewCache()
        AppMethodBeat.o(38273)
    }

    /**
     * Resumes autoplay only when the floating window closed by leaving the room and both this
     * fragment and the current page are resumed. getOrNull keeps an out-of-range currentTab from
     * throwing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onWindowFloatClose(event: FloatWindowCloseEvent) {
        AppMethodBeat.i(38274)
        if (event.exitRoom && isResumed) {
            val current = tabFragments.getOrNull(currentTab)
            if (current != null && current.isResumed) {
                current.scheduleAutoPlay()
            }
        }
        AppMethodBeat.o(38274)
    }

    override fun isEventBusEnabled(): Boolean {
        return true
    }

    fun needPageTrack(): Boolean {
        return true
    }

    /**
     * Callbacks do nothing. Registration is still balanced between initData and onDestroyView.
     */
    override fun onLogin(sender: IAccountService, type: LoginType) {}
    override fun onUpdated(sender: IAccountService) {}
    override fun onLogout(sender: IAccountService) {}

    /**
     * Public, so other code can drop the cached views; the next lookup refills the cache from the
     * current view.
     */
    fun clearViewCache() {
        AppMethodBeat.i(38284)
        viewCache?.clear()
        AppMethodBeat.o(38284)
    }

    /**
     * Creates the map lazily. It returns null without caching while the fragment has no view. A
     * null from findViewById is stored, but get then returns null, so that id is searched again on
     * each call. Callers cast the result to non-null types, so they must run only while the view
     * exists.
     */
    fun findCachedViewById(id: Int): View? {
        AppMethodBeat.i(38282)
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var cached = viewCache?.get(id)
        if (cached == null) {
            val root = view
            if (root == null) {
                AppMethodBeat.o(38282)
                return null
            }
            cached = root.findViewById<View>(id)
            viewCache?.put(id, cached)
        }
        AppMethodBeat.o(38282)
        return cached
    }

    companion object {

        /**
         * The listener is stored before initData, so createTabFragments can hand it to each tab.
         */
        fun newInstance(listener: IBaseLiveSlidingTopListener): HomeMainFragment {
            AppMethodBeat.i(38167)
            val fragment = HomeMainFragment()
            fragment.attachSlidingTopListener(listener)
            AppMethodBeat.o(38167)
            return fragment
        }
    }
}
