package com.bx.core.base

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.LayoutRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bx.bxui.state.BxEmptyState
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.list.adapter.BaseItemDelegate
import com.bx.core.base.list.adapter.OnItemChildClickListener
import com.bx.core.base.list.adapter.OnItemClickListener
import com.bx.core.base.list.adapter.OnItemLongClickListener
import com.bx.core.net.ApiResponse
import com.bx.repository.model.base.PageModel
import com.elralix.net.bean.ResponseResult
import com.velvatra.android.statemanager.StateLayout
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.refresh.layout.SmartRefreshLayout
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * The BX list view (not in the tree, written from its callers): a refresh layout holding a
 * vertical RecyclerView with a [BXBaseAdapter]. Given a request, it loads the first page on
 * [refresh] and the next one, from [anchor], on a load more; a [PageModel] result pages, a plain
 * list is the whole list.
 */
open class SmartRecycleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SmartRefreshLayout(context, attrs) {

    val adapter = BXBaseAdapter()

    val recyclerView: RecyclerView = RecyclerView(context).also {
        it.layoutManager = LinearLayoutManager(context)
        it.adapter = adapter
    }

    /** Over the list, the empty state a caller sets when a first page comes back empty. */
    private val emptyContainer = FrameLayout(context).also { it.visibility = View.GONE }

    /** Where the next page starts: "" before the first page, then the last page's anchor. */
    var anchor: String = ""
        private set

    /** The page the next load asks for, for requests that count pages: [pageStart] before the first page. */
    var pageNum: Int = 1
        private set

    /** The number of the first page: 1 unless a request counts from another. */
    private var pageStart = 1

    private var request: (() -> Flowable<*>?)? = null
    private var running: Disposable? = null
    private var requestError: ((ApiResponse<Any>) -> Unit)? = null
    private var requestSuccess: ((Any?) -> Unit)? = null
    private var dataLoaded: ((List<Any>) -> Unit)? = null
    private var pageLoaded: ((List<Any>, Boolean) -> Unit)? = null
    private var emptyListener: (() -> Unit)? = null
    private var resultHandler: ((Any?) -> Unit)? = null
    private var listHandler: ((List<Any>, Boolean) -> Unit)? = null
    private var onLoadingBlock: (() -> Unit)? = null
    private var onEmptyBlock: (() -> Unit)? = null
    private var onErrorBlock: ((ApiResponse<*>) -> Unit)? = null
    private var onContentBlock: (() -> Unit)? = null
    private var loadingFirstPage = true
    private var hasMore = true

    /** Over the list, the states a page adds (loading, empty, error), made on the first [getStateView]. */
    private var stateLayout: StateLayout? = null

    /** When set, the list loads its first page once it is shown. */
    var refreshOnStart = false

    init {
        addView(FrameLayout(context).also {
            it.addView(recyclerView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.addView(emptyContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        setOnRefreshListener { refresh() }
        setOnLoadMoreListener { load(false) }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (refreshOnStart && adapter.itemCount == 0) refresh()
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) = adapter.setOnItemClickListener(listener)

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) = adapter.setOnItemChildClickListener(listener)

    fun setOnItemLongClickListener(listener: OnItemLongClickListener?) = adapter.setOnItemLongClickListener(listener)

    fun addFooterView(view: View) {
        adapter.setFooterView(view)
    }

    /** Rows of type T are inflated from [layoutId] and bound by [binder], with the row's view as receiver. */
    fun <T : Any> bindItem(@LayoutRes layoutId: Int, binder: View.(T, Int) -> Unit) {
        adapter.registerDelegateType(BaseItemDelegate<T>(layoutId) { holder, data, position -> holder.itemView.binder(data, position) })
    }

    fun <T : Any> addItemDelegate(delegate: BaseItemDelegate<T>) {
        adapter.registerDelegateType(delegate)
    }

    /** Loads the next page once the list is scrolled to within [count] rows of its end. */
    fun setPreloadThreshold(count: Int) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(view: RecyclerView, dx: Int, dy: Int) {
                val last = (view.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition() ?: return
                if (dy > 0 && hasMore && running?.isDisposed != false && last >= adapter.itemCount - 1 - count) {
                    load(false)
                }
            }
        })
    }

    fun setRecyclerViewConfig(config: RecyclerView.() -> Unit) {
        recyclerView.config()
    }

    /** The request each page comes from; it stops with [owner]. */
    fun setRequest(owner: LifecycleOwner, request: () -> Flowable<*>?) {
        this.request = request
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) {
                running?.dispose()
            }
        })
    }

    /** Tells the user why a page failed to load. */
    fun showError(response: ApiResponse<*>) {
        LuxToast.show(response.errorMsg.ifEmpty { response.code })
    }

    fun onRequestError(block: (ApiResponse<Any>) -> Unit) {
        requestError = block
    }

    fun onRequestSuccess(block: (Any?) -> Unit) {
        requestSuccess = block
    }

    /** Hands each loaded list to [block] instead of showing it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> setOnDataLoaded(block: (List<T>) -> Unit) {
        dataLoaded = block as (List<Any>) -> Unit
    }

    /** Hands each loaded list to [block] with whether it is the first page, instead of showing it. */
    @Suppress("UNCHECKED_CAST")
    fun <T> setOnDataLoadedListener(block: (List<T>, Boolean) -> Unit) {
        dataLoaded = { list -> block(list as List<T>, loadingFirstPage) }
    }

    /** Hands each loaded page to [block], with whether it was the last one, instead of showing it. */
    fun setOnPageLoaded(block: (List<Any>, Boolean) -> Unit) {
        pageLoaded = block
    }

    /** Shows a page: the first one replaces the rows, a later one is added; after the last, no more loads. */
    fun appendData(noMore: Boolean, list: List<Any>) {
        if (loadingFirstPage) adapter.setData(list, true) else adapter.addData(list)
        hasMore = !noMore
        setEnableLoadMore(hasMore)
    }

    /** Called when a first page comes back empty; [block] usually sets the empty state. */
    fun setOnEmptyListener(block: () -> Unit) {
        emptyListener = block
    }

    /** Shows [mo] over the list until a page with rows is loaded. */
    fun setEmptyState(mo: BxEmptyState.BxEmptyMo) {
        val state = BxEmptyState()
        val view = LayoutInflater.from(context).inflate(state.layoutId, emptyContainer, false)
        state.initView(view)
        state.bindProperty(mo)
        emptyContainer.removeAllViews()
        emptyContainer.addView(view)
        emptyContainer.visibility = View.VISIBLE
    }

    /** Shows [layoutId] over the list whenever a first page comes back empty. */
    fun setEmptyLayout(@LayoutRes layoutId: Int) {
        emptyContainer.removeAllViews()
        LayoutInflater.from(context).inflate(layoutId, emptyContainer, true)
        setOnEmptyListener { emptyContainer.visibility = View.VISIBLE }
    }

    /** The page's states: while a first page loads, comes back empty or fails, the state of that name shows. */
    fun getStateView(): StateLayout? = stateLayout ?: StateLayout(context).also {
        it.visibility = View.GONE
        (recyclerView.parent as ViewGroup).addView(it, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        stateLayout = it
    }

    /** Shows the added state of that name over the list, or the list itself for null or a state not added. */
    private fun showPageState(name: String?) {
        val states = stateLayout ?: return
        if (name == null || states.getState(name) == null) {
            states.visibility = View.GONE
            return
        }
        states.showState(name)
        states.visibility = View.VISIBLE
    }

    fun setPageStart(start: Int) {
        pageStart = start
        pageNum = start
    }

    /** Hands each page's answer to [block], which shows what it builds from it through [handleResult]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> onResult(block: (T) -> Unit) {
        resultHandler = { block(it as T) }
    }

    /** Shows [items] built from a page: after an [end] page no more loads, the next one starts at [nextAnchor]. */
    fun handleResult(items: List<Any>, end: Boolean, nextAnchor: String?) {
        anchor = nextAnchor ?: ""
        hasMore = !end
        setEnableLoadMore(hasMore)
        if (loadingFirstPage) {
            if (items.isEmpty()) onEmptyBlock?.invoke() else onContentBlock?.invoke()
        }
        val handler = listHandler
        when {
            handler != null -> handler(items, loadingFirstPage)
            loadingFirstPage -> adapter.setData(items, true)
            else -> adapter.addData(items)
        }
    }

    /** Shows each page's items itself: [block] gets them and whether they replace the list. */
    fun setListHandler(block: (List<Any>, Boolean) -> Unit) {
        listHandler = block
    }

    fun onLoading(block: () -> Unit) {
        onLoadingBlock = block
    }

    fun onEmpty(block: () -> Unit) {
        onEmptyBlock = block
    }

    fun onError(block: (ApiResponse<*>) -> Unit) {
        onErrorBlock = block
    }

    fun onContent(block: () -> Unit) {
        onContentBlock = block
    }

    /** Loads the first page ([firstPage]) or the next one. */
    fun startLoad(firstPage: Boolean) {
        if (firstPage) {
            anchor = ""
            pageNum = pageStart
        }
        load(firstPage)
    }

    /** Loads the first page again. */
    fun refresh() {
        anchor = ""
        pageNum = pageStart
        load(true)
    }

    fun setData(list: List<Any>?) {
        adapter.setData(list, true)
    }

    fun clearData() {
        adapter.setData(null, true)
    }

    private fun load(firstPage: Boolean) {
        val flowable = request?.invoke() ?: return
        running?.dispose()
        loadingFirstPage = firstPage
        if (firstPage) showPageState("LuxLoadingState")
        if (firstPage) onLoadingBlock?.invoke()
        running = flowable.subscribe({ answer ->
            finishRefresh()
            finishLoadMore()
            val result = answer as ResponseResult<*>
            if (!result.isSuccess) {
                if (firstPage) showPageState("LuxNetErrorState")
                requestError?.invoke(ApiResponse<Any>(result.code, result.msg))
                onErrorBlock?.invoke(ApiResponse<Any>(result.code, result.msg))
                return@subscribe
            }
            val data = result.result
            pageNum++
            val handleAnswer = resultHandler
            if (handleAnswer != null) {
                handleAnswer(data)
                requestSuccess?.invoke(data)
                return@subscribe
            }
            val list: List<Any> = when (data) {
                is PageModel<*> -> {
                    anchor = data.anchor ?: ""
                    hasMore = !data.end
                    setEnableLoadMore(hasMore)
                    data.list?.filterNotNull() ?: emptyList()
                }
                is List<*> -> data.filterNotNull()
                else -> emptyList()
            }
            if (firstPage && list.isEmpty()) emptyListener?.invoke() else emptyContainer.visibility = View.GONE
            if (firstPage) showPageState(if (list.isEmpty()) "LuxEmptyState" else null)
            val loaded = dataLoaded
            val paged = pageLoaded
            when {
                loaded != null -> loaded(list)
                paged != null -> paged(list, (data as? PageModel<*>)?.end ?: true)
                firstPage -> adapter.setData(list, true)
                else -> adapter.addData(list)
            }
            requestSuccess?.invoke(data)
        }, { error ->
            finishRefresh()
            finishLoadMore()
            if (firstPage) showPageState("LuxNetErrorState")
            requestError?.invoke(ApiResponse<Any>("", error.message))
            onErrorBlock?.invoke(ApiResponse<Any>("", error.message))
        })
    }
}
