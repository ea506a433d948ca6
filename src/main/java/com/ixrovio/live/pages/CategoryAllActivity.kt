/*
 * Shows all categories on one screen: a horizontal strip of category tabs on top and a two-column
 * grid of category content below, kept in step in both directions. Categories come from
 * CategoryAllViewModel, and the observer fills the tab adapter and appends a title bean plus one
 * converted item per category to the grid adapter. Tapping a tab marks it selected and jumps the
 * grid to that category's title, while scrolling the grid selects the tab whose title sits at or
 * just above the first visible row. The pendingScroll flag links the tab-tap path and the scroll
 * listener. Most methods first call PatchDispatcher and return early when its result reports
 * isSupported, and most bodies sit between AppMethodBeat.i and AppMethodBeat.o calls.
 */
package com.ixrovio.live.pages

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.live.R
import com.ixrovio.live.liveroom.giftcontainer.gift.LiveTraceUtil
import com.ixrovio.live.pages.adapter.CategoryAllAdapter
import com.ixrovio.live.pages.adapter.CategoryListAdapter
import com.ixrovio.live.pages.api.bean.res.CategoryAllListBean
import com.ixrovio.live.pages.itemdecoration.CategoryAllItemDecoration
import com.ixrovio.live.pages.viewmodel.CategoryAllViewModel
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeItemInfoTransferUtil
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

/**
 * 全部分类
 */
@PageId(name = "PageId-BF2C2BDH")
class CategoryAllActivity : UniverseBaseActivity() {

    /**
     * Assigned in initView; it is lateinit, so observeCategories and loadCategories must only run
     * after that assignment.
     */
    private lateinit var mSearchCategoryViewModel: CategoryAllViewModel
    /**
     * Built on first access through getCategoryAdapter with an empty list; the observer later
     * replaces its data with setNewData.
     */
    private val categoryAdapter: Lazy<CategoryAllAdapter> = lazy {
        AppMethodBeat.i(58766)
        val listener = object : CategoryAllAdapter.OnCategoryClickListener {
            override fun onCategoryClick(categoryName: String) {
                // Here `this` is the listener object, not the activity; when the dispatch result
                // is supported the tap is not handled.
                if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryName), this, false, 6104, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58764)
                // Passing true for smooth makes selectCategory also set pendingScroll and move the
                // grid to the tapped category's title.
                selectCategoryFor(this@CategoryAllActivity, categoryName, true)
                AppMethodBeat.o(58764)
            }
        }
        val adapter = CategoryAllAdapter(listener, mutableListOf<CategoryAllListBean>())
        AppMethodBeat.o(58766)
        adapter
    }

    /**
     * The grid adapter, also created lazily with an empty list; the observer appends to it instead
     * of replacing its data.
     */
    private val categoryListAdapter: Lazy<CategoryListAdapter> = lazy {
        AppMethodBeat.i(58769)
        val listener = object : CategoryListAdapter.OnAllCategoryTrackListener() {
            override fun onCategoryClick(info: CategorySecondInfo?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(info), this, false, 6106, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58767)
                // A null info does nothing; a non-null info is always reported to tracking by id,
                // but it opens a page only when it has a scheme, which goes to ARouter with
                // displayCategory true and referPage 2.
                info?.let {
                    it.scheme?.let { scheme ->
                        ARouter.getInstance().build(scheme)
                            .withBoolean("displayCategory", true)
                            .withInt("referPage", 2)
                            .navigation()
                    }
                    LiveTraceUtil.trackCategorySelect(it.id)
                }
                AppMethodBeat.o(58767)
            }
        }
        val adapter = CategoryListAdapter(arrayListOf<HomeItemInfo>(), listener)
        AppMethodBeat.o(58769)
        adapter
    }

    /**
     * Written by selectCategory from its smooth argument and cleared by the next onScrolled call,
     * which then skips its own tab syncing for that call.
     */
    private var pendingScroll = false

    /**
     * Null until initView creates it; the scroll listener reads the first visible position from it
     * and selectCategory uses it to jump.
     */
    private var gridLayoutManager: GridLayoutManager? = null

    /**
     * Created on the first findCachedView call; maps view ids to the views found for them.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Private helpers that forward to the activity's private members; the anonymous listener and
     * span lookup objects reach the activity through them.
     */
    companion object {
        private fun getCategoryListAdapter(activity: CategoryAllActivity): CategoryListAdapter {
            AppMethodBeat.i(58785)
            val adapter = activity.getCategoryListAdapter()
            AppMethodBeat.o(58785)
            return adapter
        }

        private fun selectCategoryFor(
            activity: CategoryAllActivity,
            categoryName: String?,
            smooth: Boolean
        ) {
            AppMethodBeat.i(58787)
            activity.selectCategory(categoryName, smooth)
            AppMethodBeat.o(58787)
        }

        private fun setPendingScroll(activity: CategoryAllActivity, pendingScroll: Boolean) {
            activity.pendingScroll = pendingScroll
        }

        private fun isPendingScroll(activity: CategoryAllActivity) = activity.pendingScroll

        private fun getGridLayoutManager(activity: CategoryAllActivity) =
            activity.gridLayoutManager

        private fun getCategoryAdapterOf(activity: CategoryAllActivity): CategoryAllAdapter {
            AppMethodBeat.i(58786)
            val adapter = activity.getCategoryAdapter()
            AppMethodBeat.o(58786)
            return adapter
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.live_activity_all_category
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58778)
        super.initView()
        IconFontUtils.applyIconFont(findCachedView<TextView>(R.id.tvCategoryBack))
        // The `!!` throws if the layout has no tvCategoryBack; a tap closes the screen and reports
        // the click to AutoTrackerHelper.
        findCachedView<TextView>(R.id.tvCategoryBack)!!.setOnClickListener { view ->
            AppMethodBeat.i(58774)
            finish()
            AutoTrackerHelper.onViewClick(view)
            AppMethodBeat.o(58774)
        }
        mSearchCategoryViewModel = ViewModelProvider(this).get(CategoryAllViewModel::class.java)
        //分类适配器
        findCachedView<RecyclerView>(R.id.rvCategory)!!.layoutManager =
            LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        findCachedView<RecyclerView>(R.id.rvCategory)!!.adapter = getCategoryAdapter()
        findCachedView<RecyclerView>(R.id.rvCategory)!!.setHasFixedSize(true)
        //分类列表适配器
        gridLayoutManager = GridLayoutManager(this, 2)
        findCachedView<RecyclerView>(R.id.rvCategoryList)!!.layoutManager = gridLayoutManager
        gridLayoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(position), this, false, 6111, 0)
                if (result.isSupported) {
                    return result.result as Int
                }
                AppMethodBeat.i(58775)
                val item = getCategoryListAdapter(this@CategoryAllActivity).getItem(position)
                // A HomeItemInfo uses its own spanSize, so spanSize 1 puts two items side by side
                // and 2 fills the row; any other item, null included, takes both spans.
                val spanSize = (if (item is HomeItemInfo) {
                    item.spanSize
                } else {
                    2
                })
                AppMethodBeat.o(58775)
                return spanSize
            }

        }
        // The decoration gets the same grid adapter instance that is set on rvCategoryList just
        // below.
        val decoration = CategoryAllItemDecoration(getCategoryListAdapter())
        findCachedView<RecyclerView>(R.id.rvCategoryList)!!.addItemDecoration(decoration)
        findCachedView<RecyclerView>(R.id.rvCategoryList)!!.adapter = getCategoryListAdapter()
        //初始化rvCategoryList滑动监听
        initScrollListener()
        //分类数据
        observeCategories()
        // The observer is registered on the line above, before this load is requested.
        loadCategories()

        AppMethodBeat.o(58778)
    }

    private fun initScrollListener() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 3).isSupported) {
            return
        }
        AppMethodBeat.i(58779)
        findCachedView<RecyclerView>(R.id.rvCategoryList)!!.addOnScrollListener(object :
            RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(recyclerView, dx, dy), this, false, 6108, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(58771)
                super.onScrolled(recyclerView, dx, dy)
                // This scroll came from a tab-tap jump, so the flag is consumed and the tab chosen
                // by the tap stays selected.
                if (isPendingScroll(this@CategoryAllActivity)) {
                    setPendingScroll(this@CategoryAllActivity, false)
                    AppMethodBeat.o(58771)
                    return
                }
                // Falls back to position 0 when no layout manager is set.
                val top = getGridLayoutManager(this@CategoryAllActivity)?.findFirstVisibleItemPosition() ?: 0
                val homeItemInfo = getCategoryListAdapter(this@CategoryAllActivity).getItem(top)
                // Grid data is made of title beans each followed by content, so a title at the top
                // names the category directly.
                if (homeItemInfo is SearchHotLiveTitleBean) {
                    selectCategory(homeItemInfo.getTitle())
                } else if (homeItemInfo?.itemType == 103) {
                    val index =
                        getCategoryListAdapter(this@CategoryAllActivity).data.indexOf(homeItemInfo)
                    if (index > 0) {
                        val reversedList =
                            getCategoryListAdapter(this@CategoryAllActivity).data.subList(0, index)
                        val selectCategory = reversedList.findLast { it is SearchHotLiveTitleBean }
                        val entity =
                            (selectCategory as? SearchHotLiveTitleBean)
                        if (entity != null) {
                            selectCategory(entity.getTitle())
                        }
                    }
                }
                AppMethodBeat.o(58771)
            }
        })
        AppMethodBeat.o(58779)
    }

    /**
     * The default smooth of false is the scroll-listener path: only the tabs change and
     * pendingScroll is set to false.
     */
    private fun selectCategory(categoryName: String?, smooth: Boolean = false) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(categoryName, smooth), this, false, 6112, 4).isSupported) {
            return
        }
        AppMethodBeat.i(58780)
        // A null name changes nothing, not even pendingScroll.
        categoryName?.let {
            // toMutableList copies only the list; its elements are the adapter's own beans, so
            // setting selected here changes the adapter data that notifyDataSetChanged redraws. If
            // several beans share the name, all are marked and firstOrNull picks the earliest.
            val newList = getCategoryAdapter().data.toMutableList()
            newList.forEach {
                it.selected = it.name == categoryName
            }
            val selectCategory = getCategoryAdapter().data.firstOrNull { it.selected == true }
            val scrollTo =
                getCategoryListAdapter().data
                    .firstOrNull { it is SearchHotLiveTitleBean && it.getTitle() == selectCategory?.name }
            // Position of the matching title bean in the grid; scrollToPositionWithOffset with
            // offset 0 places it at the top edge.
            val tarGetPosition = getCategoryListAdapter().data.indexOf(scrollTo)
            getCategoryAdapter().notifyDataSetChanged()
            pendingScroll = smooth
            if (smooth) {
                //标记后，由此次定位触发的onScrolled不再切换分类
                gridLayoutManager?.scrollToPositionWithOffset(tarGetPosition, 0)
            }
        }
        AppMethodBeat.o(58780)
    }


    private fun loadCategories() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 5).isSupported) {
            return
        }
        AppMethodBeat.i(58782)
        mSearchCategoryViewModel.loadCategories()
        AppMethodBeat.o(58782)


    }

    private fun observeCategories() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 6).isSupported) {
            return
        }
        AppMethodBeat.i(58783)
        // Runs on each emission while this activity's lifecycle allows it; a null emission is
        // ignored.
        mSearchCategoryViewModel.categories.observe(this, Observer {
            AppMethodBeat.i(58773)
            it?.let {
                if (it.isNotEmpty()) {
                    // The first category is marked selected before the tabs are shown, so a tab is
                    // highlighted from the start.
                    it[0].selected = true
                }
                getCategoryAdapterOf(this).setNewData(it)
                // Each category with a categoryList adds a title bean named after the category,
                // then the converted item if toCategoryItem returns non-null; onScrolled and
                // selectCategory search for these titles.
                it.forEach { category ->
                    if (category.categoryList != null) {
                        category.categoryList?.let { categoryList ->
                            val entity = SearchHotLiveTitleBean()
                            entity.setTitle(category.name)
                            getCategoryListAdapter(this).addData(entity)
                            val info = HomeItemInfoTransferUtil.toCategoryItem(
                                categoryList
                            )
                            info?.let { getCategoryListAdapter(this).addData(it) }
                        }
                    }
                }
            }
            AppMethodBeat.o(58773)

        })
        AppMethodBeat.o(58783)
    }

    private fun getCategoryAdapter(): CategoryAllAdapter {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 0)
        if (result.isSupported) {
            return result.result as CategoryAllAdapter
        }
        AppMethodBeat.i(58776)
        // The lazy builds the adapter on the first call and returns the same instance on every
        // later call.
        val categoryZx = categoryAdapter.value
        AppMethodBeat.o(58776)
        return categoryZx
    }

    private fun getCategoryListAdapter(): CategoryListAdapter {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6112, 1)
        if (result.isSupported) {
            return result.result as CategoryListAdapter
        }
        AppMethodBeat.i(58777)
        // Same lazy pattern as getCategoryAdapter, for the grid adapter.
        val categoryListAdapter = categoryListAdapter.value
        AppMethodBeat.o(58777)
        return categoryListAdapter
    }

    private fun <T : View> findCachedView(viewId: Int): T? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(viewId), this, false, 6112, 7)
        if (result.isSupported) {
            return result.result as T?
        }
        AppMethodBeat.i(58788)
        // The map is created on demand, and a found view is stored under its id so later lookups
        // skip findViewById. A lookup that finds nothing stores null, and because a null entry
        // reads as a miss, the next call searches again.
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(viewId)
        if (view == null) {
            view = findViewById<T>(viewId)
            viewCache?.put(viewId, view)
        }
        AppMethodBeat.o(58788)

        return view as T?
    }


    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 6112, 9).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        // Passes the focus change to AppMethodBeat after the framework has handled it.
        AppMethodBeat.at(this, hasFocus)
    }


}
