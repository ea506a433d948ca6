/*
 * A generic paged-list page built on a fixed layout that holds a state layout, a
 * SmartRefreshLayout and a RecyclerView. Subclasses implement requestData and pass each result to
 * setDataList, which updates the shared paging fields (pageIndex, firstPage, pageEnd,
 * isLoadingMore) and calls showData. refreshData resets those fields, while loadMore and the
 * preload scroll listener check them before they request the next page. initView wires
 * pull-to-refresh, load-more and optional preloading to these paths. The showState overrides send
 * every state change to the list's own state layout.
 */
package com.velvatra.lux.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.android.statemanager.state.StateProperty
import com.velvatra.lux.R
import com.velvatra.refresh.layout.SmartRefreshLayout
import kotlin.jvm.JvmOverloads

/*
 * T：具体的数据类型
 * */
abstract class BaseListFragment<T> : BaseFragment() {
    /**
     * Fixed layout returned by getLayoutId; the view lookups below expect its ids.
     */
    private val layoutId = R.layout.lux_fragment_base_list
    /**
     * Guards against overlapping page requests; loadMore and the preload listener set it before
     * requestData, and finishRefreshAndLoad resets it when a result arrives.
     */
    var isLoadingMore = false
    /**
     * Counts delivered pages; it advances only when load-more is on and returns to 0 in
     * refreshData.
     */
    open var pageIndex: Int = 0
    /**
     * Once true, loadMore and the preload listener stop requesting pages until refreshData resets
     * it.
     */
    private var pageEnd: Boolean = false
    open var firstPage: Boolean = true

    @JvmOverloads
    open fun setDataList(dataList: List<T>?, pageEnd: Boolean = !isLoadMoreEnabled(), anchor: String? = "") {
        // Runs first so the refresh and load-more indicators stop even when the result is empty.
        finishRefreshAndLoad()
        // Returns before pageIndex and firstPage change, so an empty first page leaves
        // firstPage true for the next request.
        if (dataList.isNullOrEmpty()) {
            // An empty result ends paging whatever pageEnd the caller passed.
            this.pageEnd = true
            handleEmptyData(firstPage)
            return
        } else {
            showNormal()
        }
        this.pageEnd = pageEnd
        // Load-more stays enabled only while more pages remain, for example when load-more is on
        // and pageEnd is false.
        smartRefreshLayout?.setEnableLoadMore(isLoadMoreEnabled() && !pageEnd)

        showData(dataList, firstPage)

        firstPage = false
        if (isLoadMoreEnabled()) {
            // Advances after showData, so the next requestData sees the following page: after page
            // 0 is shown, pageIndex becomes 1.
            pageIndex++
            setAnchor(anchor)
        }
    }

    /**
     * 处理空数据的情况
     *
     * @param firstPage 是否是首页
     */
    open fun handleEmptyData(firstPage: Boolean) {
        // The empty view replaces content only on the first page; an empty later page leaves the
        // items already shown.
        if (firstPage) {
            showEmpty()
        }

        if (isLoadMoreEnabled()) {
            smartRefreshLayout?.setEnableLoadMore(false)
        }
    }

    /**
     * 请求数据
     */
    abstract fun requestData()

    /**
     * 展示数据
     * @param firstPage 是否是首页
     */
    abstract fun showData(dataList: List<T>, firstPage: Boolean)

    open fun initRecycleView(recyclerView: RecyclerView) {

    }

    open fun onStateChanged(state: String, view: View) {

    }

    override fun getLayoutId() = this.layoutId

    /**
     * 加载更多
     */
    open fun loadMore() {
        // Returns without a request when paging has ended or a request is already running.
        if (pageEnd || isLoadingMore) {
            return
        }
        isLoadingMore = true
        requestData()
    }

    /**
     * 刷新数据
     */
    open fun refreshData() {
        // Resets paging before requestData, so the result is treated as a first page and replaces
        // the list.
        firstPage = true
        pageIndex = 0
        pageEnd = false
        setAnchor("")
        requestData()
    }

    /**
     * 是否开启下拉刷新
     */
    open fun isRefreshEnabled() = false

    /**
     * 是否开启加载更多
     */
    open fun isLoadMoreEnabled() = false

    /**
     * 滚动到距离最后的第几条数据时加载更多
     */
    open fun getPreloadCount() = 1

    /**
     * 设置锚点
     * @param anchor 锚点
     */
    open fun setAnchor(anchor: String?) {
    }

    /**
     * 结束刷新和加载更多
     */
    open fun finishRefreshAndLoad() {
        isLoadingMore = false
        if (isRefreshEnabled()) {
            smartRefreshLayout?.finishRefresh()
        }
        if (isLoadMoreEnabled()) {
            smartRefreshLayout?.finishLoadMore()
        }
    }

    /**
     * 获取RecyclerView最后可见的位置
     */
    open fun getLastVisiblePosition(recyclerView: RecyclerView): Int {
        val layoutManager = recyclerView.layoutManager
        return if (layoutManager != null) {
            findLastVisibleChildPosition(layoutManager)
        } else -1

    }

    fun findLastVisibleChildPosition(layoutManager: RecyclerView.LayoutManager): Int {
        // Bottom edge of the visible area inside the padding.
        val lastVisibleBottom = layoutManager.height - layoutManager.paddingBottom
        var lastVisibleItemView: View? = null
        // Scans children from the last one back and takes the first whose decorated top, minus its
        // margin, lies above that edge: with height 1000 and padding 20, a child at 990 is skipped
        // and one at 900 is chosen.
        for (i in layoutManager.childCount - 1 downTo 0) {
            val childItemView = layoutManager.getChildAt(i)
            if (childItemView != null) {
                // Children without layout params are skipped.
                val params = childItemView.layoutParams as RecyclerView.LayoutParams? ?: continue
                val top = (layoutManager.getDecoratedTop(childItemView) - params.topMargin)
                if (top < lastVisibleBottom) {
                    lastVisibleItemView = childItemView
                    break
                }
            }
        }
        // Returns NO_POSITION when no child qualifies, the same -1 that getLastVisiblePosition
        // returns without a layout manager.
        return if (lastVisibleItemView == null) RecyclerView.NO_POSITION
        else layoutManager.getPosition(lastVisibleItemView)
    }

    open fun initStateLayout() {
        // Forwards each state switch of the list's state layout to onStateChanged.
        listStateLayout?.setStateEventListener { state, view ->
            onStateChanged(state, view)
        }
        // Registers the layout with the base class so that getStateLayout returns it.
        setStateLayout(listStateLayout)
    }

    open fun initSmartRefresh(smartRefresh: SmartRefreshLayout) {
        smartRefresh.setEnableRefresh(isRefreshEnabled())

        // Over-scroll dragging follows the refresh setting.
        smartRefresh.setEnableOverScrollDrag(isRefreshEnabled())

        if (isRefreshEnabled()) {
            // 设置下拉刷新监听器
            smartRefresh.setOnRefreshListener {
                refreshData()
            }
        }

        if (isLoadMoreEnabled()) {
            // 设置上拉加载更多监听器
            smartRefresh.setOnLoadMoreListener {
                loadMore()
            }
        }

        smartRefresh.setEnableLoadMore(isLoadMoreEnabled())

        // Auto load-more follows the same flag as manual load-more.
        smartRefresh.setEnableAutoLoadMore(isLoadMoreEnabled())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        clearCache()
    }

    override fun initView() {
        super.initView()
        val smartRefresh = smartRefreshLayout
        if (smartRefresh != null) {
            initSmartRefresh(smartRefresh)
        }
        val recyclerView = recyclerView
        if (recyclerView != null) {
            initRecycleView(recyclerView)
            if (isLoadMoreEnabled()) {
                val preloadCount = getPreloadCount()
                // The extra scroll listener is added only for a preload count above 1; with the
                // default of 1, SmartRefreshLayout's own load-more handles it.
                if (preloadCount > 1) {
                    recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                            // Checked on every scroll because pageEnd and the adapter can change
                            // after the listener is added.
                            if (!isLoadMoreEnabled() || pageEnd || recyclerView.adapter == null) {
                                return
                            }
                            val lastVisibleIndex = getLastVisiblePosition(recyclerView)
                            // Requests once the last visible index reaches itemCount minus
                            // preloadCount: with 20 items and a count of 3, at index 17.
                            if (lastVisibleIndex < recyclerView.adapter!!.itemCount - preloadCount) {
                                return  // 不满足预加载条件
                            }
                            if (!isLoadingMore) {
                                // Sets the flag itself instead of calling loadMore, because the
                                // pageEnd check has already been done above.
                                isLoadingMore = true
                                requestData()
                            }
                        }
                    })
                }
            }
        }
        // Runs after the refresh and list setup, so state events reach onStateChanged only from
        // this point on.
        initStateLayout()
    }

    override fun showState(stateProperty: StateProperty) {
        // Sends states to the list's own state layout instead of the base implementation; nothing
        // happens while the view is absent.
        listStateLayout?.showState(stateProperty)
    }

    override fun showState(stateProperty: String) {
        listStateLayout?.showState(stateProperty)
    }

    /**
     * These getters look up each view from the current view on every read, so a recreated view is
     * found again.
     */
    val listStateLayout: StateLayout?
        get() = view?.findViewById(R.id.O)

    val recyclerView: RecyclerView?
        get() = view?.findViewById(R.id.o0)

    val smartRefreshLayout: SmartRefreshLayout?
        get() = view?.findViewById(R.id.u0)


    private var listViewCache: HashMap<*, *>? = null

    /**
     * Clears only listViewCache; onDestroyView reaches this override through both the base class
     * and this class.
     */
    override fun clearCache() {
        listViewCache?.clear()
    }


}
