/*
 * Hosts a set of tab pages: it loads tab data through KaelTabFragmentViewModel, keeps only items
 * whose route resolves to an IKaelWorkFragment, picks a tab layout style and drives either a
 * ViewPager2 or a NoScrollViewPager, chosen by the KaelTab's workFragmentUpdateStrategy. initData
 * registers the empty, loading and error states, shows loading, requests data and observes it.
 * Pairs whose first flag is true go to bindTabData for a full build; the others go to
 * updateTabData, which only rebinds the existing style and adapter. The KaelTab given to
 * newInstance is shared mutable state: this class writes the layout style and config into it and
 * reads its callbacks. Paired AppMethodBeat.i and o calls with matching ids bracket each method,
 * and each early return closes its bracket first.
 */
package com.velvatra.android.kael.tab

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.android.kael.KaelTab
import com.velvatra.android.kael.R
import com.velvatra.android.kael.adapter.KaelTabViewPager2Adapter
import com.velvatra.android.kael.adapter.KaelTabViewPagerAdapter
import com.velvatra.android.kael.config.DefaultTabLayoutConfig
import com.velvatra.android.kael.model.ConfigDTO
import com.velvatra.android.kael.model.TabDTO
import com.velvatra.android.kael.model.TabItemDTO
import com.velvatra.android.kael.state.KaelEmptyState
import com.velvatra.android.kael.state.KaelLoadingState
import com.velvatra.android.kael.state.KaelNetErrorState
import com.velvatra.android.kael.style.HorizontalScrollStyle
import com.velvatra.android.kael.style.ITabLayoutStyle
import com.velvatra.android.kael.style.LuxHorizontalScrollStyle
import com.velvatra.android.kael.style.TabItemStyle1
import com.velvatra.android.kael.style.TabItemStyle2
import com.velvatra.android.kael.view.NoScrollViewPager
import com.velvatra.android.kael.work.IKaelWorkFragment
import com.velvatra.lux.base.BaseFragment
import com.velvatra.lux.utils.setGone
import kotlin.collections.LinkedHashSet

/**
 * Desc: 负责所有tab的外容器
 */
class KaelTabFragment : BaseFragment() {

    /**
     * Created on the first getViewModel call and scoped to this fragment through
     * ViewModelProvider(this), so repeated calls return the same instance.
     */
    private val viewModelLazy: Lazy<KaelTabFragmentViewModel>

    private val layoutId = R.layout.fragment_kael_tab

    /**
     * Set only by newInstance; while it is null, initData, bindTabData, initViewPagers and
     * updateTabData all return without doing anything.
     */
    private var kaelTab: KaelTab? = null

    /**
     * The filtered list the pagers currently show; selectPosCallback and the page-change listeners
     * use it to map a position back to its TabItemDTO.
     */
    private var currentTabList: MutableList<TabItemDTO>? = null

    init {
        AppMethodBeat.i(1992);
        this.viewModelLazy = lazy {
            AppMethodBeat.i(1945);
            val viewModel = ViewModelProvider(this).get(KaelTabFragmentViewModel::class.java);
            AppMethodBeat.o(1945);
            viewModel
        }
        AppMethodBeat.o(1992);
    }

    fun getViewModel(): KaelTabFragmentViewModel {
        AppMethodBeat.i(1960);
        val viewModel = viewModelLazy.value;
        AppMethodBeat.o(1960);
        return viewModel
    }

    /**
     * Only one of these two adapters is created, by initViewPagers for the chosen strategy;
     * updateTabData pushes later data through whichever one is non-null.
     */
    var viewPagerAdapter: KaelTabViewPagerAdapter? = null
    var viewPager2Adapter: KaelTabViewPager2Adapter? = null

    companion object {

        @JvmStatic
        fun newInstance(kael: KaelTab): KaelTabFragment {
            AppMethodBeat.i(1869);
            val fragment = KaelTabFragment()
            fragment.kaelTab = kael
            AppMethodBeat.o(1869);
            return fragment
        }
    }

    /**
     * 过滤tabDTOs
     */
    private fun filterTabItems(list: MutableList<TabItemDTO>?) {
        AppMethodBeat.i(1972);
        if (list != null) {
            val titleSet = LinkedHashSet<String>()
            val iterator = list.iterator()
            while (iterator.hasNext()) {
                val dto = iterator.next()
                var isRemove = false
                val key = dto.scheme + "+" + dto.title + "+" + dto.businessId
                try {
                    val fragment = ARouter.getInstance().build(dto.scheme).navigation()
                    if (fragment !is IKaelWorkFragment) {
                        isRemove = true
                        iterator.remove()
                    } else {
                        if (titleSet.contains(key)) {
                            isRemove = true
                            iterator.remove()
                        }
                    }
                } catch (e: Exception) {
                    (e as java.lang.Throwable).printStackTrace()
                    isRemove = true
                    iterator.remove()
                }
                // Only kept items enter the key set, so a removed item never causes a later item
                // with the same key to be dropped.
                if (!isRemove) {
                    titleSet.add(key)
                }
            }
        }
        AppMethodBeat.o(1972);
    }

    /**
     * Performs the full first build: it filters items, chooses or reuses a layout style, places
     * the tab view and sets up the pagers. A null DTO or a failed style shows the error state, and
     * a list that is empty after filtering shows the empty state.
     */
    private fun bindTabData(tabDto: TabDTO?) {
        AppMethodBeat.i(1990);
        if (kaelTab == null) {
            AppMethodBeat.o(1990);
            return
        }
        if (tabDto == null) {
            getStateLayout()?.showState("LuxNetErrorState")
            AppMethodBeat.o(1990);
            return
        }
        // Filtering must come before the emptiness check, because a list whose items are all
        // dropped should show the empty state.
        filterTabItems(tabDto.tabList)
        if (tabDto.tabList.isNullOrEmpty()) {
            getStateLayout()?.showState("LuxEmptyState")
            AppMethodBeat.o(1990);
            return
        }
        kaelTab!!.onRealTabDataCallback?.let {
            it(tabDto)
        }
        //设置布局config
        if (kaelTab!!.tabItemStyle != null) {
            kaelTab!!.tabLayoutStyle = HorizontalScrollStyle(kaelTab!!.tabItemStyle?.javaClass, kaelTab!!.defaultTabItemConfig, kaelTab!!.defaultTabLayoutConfig)
        } else if (kaelTab?.tabLayoutStyle == null) {
            if (kaelTab!!.defaultTabLayoutConfig == null) {
                kaelTab!!.defaultTabLayoutConfig = DefaultTabLayoutConfig.Builder().setUseServerConfig(true).build()
            }
            //是否显示滚动条
            view?.findViewById<View>(R.id.tab_indicator)?.setGone(kaelTab!!.defaultTabLayoutConfig != null && kaelTab!!.defaultTabLayoutConfig!!.showIndicator)
            // The server type is compared with the StyleType ordinal. A type that matches none of
            // TEXT, BG_TEXT or SPACE_EQUAL_TEXT leaves the style null, and the null check further
            // down then shows the error state.
            val type = tabDto.config?.type
            if (type == ConfigDTO.StyleType.TEXT.ordinal) {
                // 文字tab
                kaelTab!!.tabLayoutStyle = HorizontalScrollStyle(TabItemStyle1::class.java, kaelTab!!.defaultTabItemConfig, kaelTab!!.defaultTabLayoutConfig).apply {
                    setOnExposureTabCallback(kaelTab!!.onExposureTabCallback)
                }
            } else if (type == ConfigDTO.StyleType.BG_TEXT.ordinal) {
                // 带背景的tab
                kaelTab!!.tabLayoutStyle = HorizontalScrollStyle(TabItemStyle2::class.java, kaelTab!!.defaultTabItemConfig, kaelTab!!.defaultTabLayoutConfig)
            } else if (type == ConfigDTO.StyleType.SPACE_EQUAL_TEXT.ordinal) {
                // Rebuilds the layout config from its builder with equal tab spacing, zero padding
                // and a fixed indicator colour. If the builder is null, the config becomes null.
                kaelTab!!.defaultTabLayoutConfig = kaelTab!!.defaultTabLayoutConfig!!.builder?.run {
                    setTabSpaceEqual(true)
                    setTabPadding(0)
                    setUseServerConfig(true)
                    setIndicatorColor("#1A8CFF")
                    this
                }?.build()
                kaelTab!!.tabLayoutStyle = LuxHorizontalScrollStyle(kaelTab!!.defaultTabItemConfig, kaelTab!!.defaultTabLayoutConfig)
            }
        }

        if (kaelTab!!.tabLayoutStyle == null) {
            //创建失败 切换到错误状态页
            getStateLayout()?.showState("LuxNetErrorState")
            AppMethodBeat.o(1990);
            return
        }
        //状态页切换成功
        showNormal()
        //添加滚动条布局
        val tabLayoutView = kaelTab!!.tabLayoutStyle!!.createTabView(context, tabDto) { tab, position ->
            AppMethodBeat.i(1887);
            if (kaelTab!!.workFragmentUpdateStrategy == KaelTab.WorkFragmentUpdateStrategy.PART) {
                if (tabDto.tabList?.getOrNull(position) != null) {
                    val viewPager2 = getView()?.findViewById<ViewPager2>(R.id.view_pager2)
                    viewPager2?.setCurrentItem(position, false)
                }
            } else {
                if (tabDto.tabList?.getOrNull(position) != null) {
                    val viewPager = getView()?.findViewById<NoScrollViewPager>(R.id.view_pager)
                    viewPager?.setCurrentItem(position, false)
                }
            }
            AppMethodBeat.o(1887);
        }
        if (tabLayoutView != null) {
            // With no onTabLayoutCallback, the tab view replaces whatever the tab_layout_container
            // holds. Otherwise, the view is first cleared out of any parent it already has and
            // then handed to the callback, which places it.
            if (kaelTab!!.onTabLayoutCallback == null) {
                view?.findViewById<FrameLayout>(R.id.tab_layout_container)?.removeAllViews()
                view?.findViewById<FrameLayout>(R.id.tab_layout_container)?.addView(tabLayoutView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            } else {
                when (kaelTab!!.onTabLayoutCallback) {
                    null -> {
                    }
                    else -> {
                        (tabLayoutView.parent as? ViewGroup)?.removeAllViews()
                        kaelTab?.onTabLayoutCallback?.invoke(tabLayoutView)
                    }
                }
            }
        }

        //ViewPager加载数据
        initViewPagers(tabDto.tabList, kaelTab!!.tabLayoutStyle!!)
        AppMethodBeat.o(1990);
    }

    /**
     * Switches visibility to the pager for the strategy, then applies the page limit, the
     * programmatic selection callback, scroll settings and a page listener that forwards scroll
     * and selection to the layout style. It then attaches an adapter if the pager has none and
     * selects the style's tab index.
     */
    private fun initViewPagers(tabList: MutableList<TabItemDTO>?, tabLayoutStyle: ITabLayoutStyle) {
        AppMethodBeat.i(1981);
        if (kaelTab == null) {
            AppMethodBeat.o(1981);
            return
        }
        currentTabList = tabList
        // The style's tab index defaults to 0; it is applied only if the list has that position,
        // so an index of 5 with three tabs leaves the pager where it is.
        val index = tabLayoutStyle.getTabIndex() ?: 0
        if (kaelTab!!.workFragmentUpdateStrategy == KaelTab.WorkFragmentUpdateStrategy.PART) {
            view?.findViewById<ViewPager2>(R.id.view_pager2)?.visibility = View.VISIBLE
            view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.visibility = View.GONE

            //设置tab页缓存数量
            kaelTab!!.offscreenPageLimit?.toInt()?.let {
                // ViewPager2 rejects limits below 1 other than OFFSCREEN_PAGE_LIMIT_DEFAULT (-1),
                // so 0 or -3 fall back to the default while 3 is used as given.
                if (it < 1 && it != -1) {
                    view?.findViewById<ViewPager2>(R.id.view_pager2)?.offscreenPageLimit = ViewPager2.OFFSCREEN_PAGE_LIMIT_DEFAULT
                } else {
                    view?.findViewById<ViewPager2>(R.id.view_pager2)?.offscreenPageLimit = it
                }

            }
            // Hands the KaelTab a selector that outside code can call with a position; positions
            // missing from currentTabList are ignored.
            kaelTab!!.selectPosCallback?.let { it ->
                it {
                    AppMethodBeat.i(1905);
                    if (currentTabList?.getOrNull(it) != null) {
                        val viewPager2 = getView()?.findViewById<ViewPager2>(R.id.view_pager2)
                        viewPager2?.setCurrentItem(it, false)
                    }
                    AppMethodBeat.o(1905);
                }
            }
            //是否支持左右滑动 默认允许左右滑动
            if (kaelTab!!.isCanScroll == false) {
                view?.findViewById<ViewPager2>(R.id.view_pager2)?.orientation = ViewPager2.ORIENTATION_VERTICAL
                view?.findViewById<ViewPager2>(R.id.view_pager2)?.isUserInputEnabled = false
            } else {
                view?.findViewById<ViewPager2>(R.id.view_pager2)?.orientation = ViewPager2.ORIENTATION_HORIZONTAL
                view?.findViewById<ViewPager2>(R.id.view_pager2)?.isUserInputEnabled = true
            }
            view?.findViewById<ViewPager2>(R.id.view_pager2)?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    AppMethodBeat.i(1911);
                    super.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    tabLayoutStyle.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    AppMethodBeat.o(1911);
                }

                // Reports the selected position and its item, or null when the index is missing,
                // to onClickTabCallback before the style updates its selected tab.
                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(1914);
                    super.onPageSelected(position)
                    kaelTab?.onClickTabCallback?.invoke(position, currentTabList?.getOrNull(position))
                    tabLayoutStyle.onPageSelected(position)
                    AppMethodBeat.o(1914);
                }
            })
            //viewpager
            if (view?.findViewById<ViewPager2>(R.id.view_pager2)?.adapter == null) {
                viewPager2Adapter = KaelTabViewPager2Adapter(this)
                view?.findViewById<ViewPager2>(R.id.view_pager2)?.adapter = viewPager2Adapter
                viewPager2Adapter?.updateTabs(tabList)
            }
            if (tabList?.getOrNull(index) != null) {
                val viewPager2 = getView()?.findViewById<ViewPager2>(R.id.view_pager2)
                viewPager2?.setCurrentItem(index, false)
            }
        } else {
            view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.visibility = View.VISIBLE
            view?.findViewById<ViewPager2>(R.id.view_pager2)?.visibility = View.GONE
            //设置tab页缓存数量
            kaelTab!!.offscreenPageLimit?.toInt()?.let {
                // Unlike the ViewPager2 branch, the limit is passed through unchecked here.
                view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.offscreenPageLimit = it
            }
            kaelTab!!.selectPosCallback?.let { it ->
                it {
                    AppMethodBeat.i(1925);
                    if (currentTabList?.getOrNull(it) != null) {
                        val viewPager = getView()?.findViewById<NoScrollViewPager>(R.id.view_pager)
                        viewPager?.setCurrentItem(it, false)
                    }
                    AppMethodBeat.o(1925);
                }
            }
            //是否支持左右滑动 默认允许左右滑动
            view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.setScroll(kaelTab!!.isCanScroll ?: true)
            // Clearing first leaves exactly one listener on the ViewPager, even if this method
            // runs again.
            view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.clearOnPageChangeListeners()
            view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
                override fun onPageScrollStateChanged(state: Int) {
                }

                override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                    AppMethodBeat.i(1933);
                    tabLayoutStyle.onPageScrolled(position, positionOffset, positionOffsetPixels)
                    AppMethodBeat.o(1933);
                }

                override fun onPageSelected(position: Int) {
                    AppMethodBeat.i(1936);
                    kaelTab?.onClickTabCallback?.invoke(position, currentTabList?.getOrNull(position))
                    tabLayoutStyle.onPageSelected(position)
                    AppMethodBeat.o(1936);
                }
            })
            //viewpager
            if (view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.adapter == null) {
                // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment
                // reaches the RESUMED state.
                viewPagerAdapter = KaelTabViewPagerAdapter(childFragmentManager, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT)
                view?.findViewById<NoScrollViewPager>(R.id.view_pager)?.adapter = viewPagerAdapter
                viewPagerAdapter?.setTabs(tabList)
            }
            if (tabList?.getOrNull(index) != null) {
                val viewPager = getView()?.findViewById<NoScrollViewPager>(R.id.view_pager)
                viewPager?.setCurrentItem(index, false)
            }
        }
        AppMethodBeat.o(1981);
    }

    /**
     * Requests data with false, where initData passes true.
     */
    fun refreshTabs() {
        AppMethodBeat.i(1965);
        getViewModel().loadTabData(false, kaelTab)
        AppMethodBeat.o(1965);
    }

    fun onTabDataChanged(data: TabDTO?) {
        AppMethodBeat.i(1967);
        updateTabData(data)
        AppMethodBeat.o(1967);
    }

    /**
     * Handles refreshed data. It requires the layout style that bindTabData created, and it
     * returns early when that style or the data is missing. It re-filters the items, shows the
     * empty state when nothing remains, and otherwise rebinds the style and the adapter for the
     * current strategy without recreating the tab view or the pagers.
     */
    private fun updateTabData(data: TabDTO?) {
        AppMethodBeat.i(1986);
        if (kaelTab != null) {
            if (data == null) {
                AppMethodBeat.o(1986);
                return
            }
            kaelTab!!.tabLayoutStyle ?: let {
                AppMethodBeat.o(1986);
                return
            };
            // 更新各类状态
            filterTabItems(data.tabList);
            if (data.tabList.isNullOrEmpty()) {
                getStateLayout()?.showState("LuxEmptyState");
                AppMethodBeat.o(1986);
                return
            }
            kaelTab!!.onRealTabDataCallback?.invoke(data);
            showNormal();
            kaelTab!!.tabLayoutStyle!!.bindTabData(data);
            // Updated before the adapters so that page-change and selection callbacks resolve
            // positions against the new list.
            currentTabList = data.tabList
            // 更新ViewPager数据
            if (kaelTab!!.workFragmentUpdateStrategy == KaelTab.WorkFragmentUpdateStrategy.PART) {
                viewPager2Adapter?.updateTabs(data.tabList);
            } else {
                viewPagerAdapter?.setTabs(data.tabList);
            }
        }
        AppMethodBeat.o(1986);
    }

    override fun getLayoutId(): Int {
        return layoutId
    }

    /**
     * Does nothing without a host activity or a KaelTab. The three states are added before
     * showLoading and before the observer, because bindTabData and updateTabData switch to them by
     * name.
     */
    override fun initData() {
        AppMethodBeat.i(1963);
        super.initData()
        if (activity == null) {
            AppMethodBeat.o(1963);
            return
        }
        if (kaelTab == null) {
            AppMethodBeat.o(1963);
            return
        }
        getStateLayout()?.addState(KaelEmptyState())
        getStateLayout()?.addState(KaelLoadingState())
        getStateLayout()?.addState(KaelNetErrorState())
        showLoading()
        getViewModel().loadTabData(true, kaelTab)
        getViewModel().observeTabData(this, Observer { data ->
            AppMethodBeat.i(1896);
            // The first element of the pair chooses between a full build and an in-place update;
            // the second element is the tab data.
            if (data.first) {
                KaelTabFragment::bindTabData.invoke(this, data.second)
            } else {
                KaelTabFragment::updateTabData.invoke(this, data.second)
            }
            AppMethodBeat.o(1896);
        })
        AppMethodBeat.o(1963);
    }

    override fun shouldShowToolbar(): Boolean {
        return false
    }

    override fun isCoreStateEnabled(): Boolean {
        return true;
    }

    override fun onDestroyView() {
        AppMethodBeat.i(2006);
        super.onDestroyView()
        AppMethodBeat.o(2006);
    }
}
