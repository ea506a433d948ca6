/*
 * Base list fragment that fetches data through an Rx Flowable handled by a BXBaseViewModel and
 * feeds the results into the list. requestData runs the subclass's createRequest, subscribes it in
 * the view model under a fixed tag, and observes the data, error and empty outcomes. Data goes
 * through setDataList and showData into showDefaultList. When paging is enabled, the fragment owns
 * a BXBaseAdapter whose footer flag is switched on when the list has no more pages.
 */
package com.bx.core.base

import android.text.TextUtils
import android.view.View
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.bx.core.base.list.adapter.BXBaseAdapter
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.base.viewmodel.observeResult
import com.bx.core.base.viewmodel.subscribeResultInViewModel
import com.bx.core.net.ApiResponse
import com.bx.repository.model.base.PageModel
import com.elralix.net.bean.ResponseResult
import com.velvatra.lux.base.BaseListFragment
import io.reactivex.Flowable

/**
 * 以 owner 为作用域懒加载获取 ViewModel
 */
inline fun <reified T : AndroidViewModel> getViewModel(owner: ViewModelStoreOwner): Lazy<T> {
    // The lookup is deferred until first access, so the owner must be ready for ViewModelProvider
    // by then; the instance lives in that owner's store.
    return lazy { ViewModelProvider(owner).get(T::class.java) }
}

abstract class BXBaseListFragment<T> : BaseListFragment<T>(), BXUILifecycle {

    companion object {

    }

    /**
     * Assigned only in initRecycleView when paging is enabled, so every later use checks
     * isInitialized first.
     */
    lateinit var bxBaseAdapter: BXBaseAdapter

    /**
     * Scoped to this fragment's own store, not to the host activity.
     */
    open val baseViewModel: BXBaseViewModel by getViewModel<BXBaseViewModel>(this)

    override fun onStateChanged(state: String, view: View) {
        super.onStateChanged(state, view)
        // A click on the network error state retries: it shows loading again and repeats the
        // request.
        if (TextUtils.equals(state, "BxNetErrorState_CLICK")) {
            showLoading()
            requestData()
        }
    }

    open fun isPagingEnabled(): Boolean {
        return false
    }

    open fun BXBaseAdapter.initDefaultAdapter() {

    }

    override fun initRecycleView(recyclerView: RecyclerView) {
        // With paging off, no adapter is created or attached here, and bxBaseAdapter stays
        // uninitialized.
        if (isPagingEnabled()) {
            BXBaseAdapter().apply {
                initDefaultAdapter()
            }.also {
                bxBaseAdapter = it
                recyclerView.adapter = bxBaseAdapter
            }
        }
    }

    override fun requestData() {
        if (isDetached || !isAdded) return
        // The footer is hidden before a new load, so earlier end-of-list text is not left showing
        // while loading.
        if (isPagingEnabled() && isLoadMoreEnabled()) {
            showFooter(false)
        }

        if (isDetached || !isAdded) return
        // The cast lets any Flowable from createRequest use the typed view model helper, and a
        // null request sends nothing. On error, refresh and load are ended first; results then go
        // to onResultData, onResultError or onResultEmpty.
        @Suppress("UNCHECKED_CAST")
        (createRequest() as Flowable<ResponseResult<Any>>?)
                ?.doOnError {
                    dispatchLoading(false)
                }
                ?.subscribeResultInViewModel(baseViewModel, "simple_list_request", false)
                ?.observeResult(this, { onResultData(it) }, ::onResultError, ::onResultEmpty)

    }

    /**
     * 如果分页生效，则响应空回调时，无数据时表现为：列表空态，有数据时表现为：底部文案
     */
    override fun handleEmptyData(firstPage: Boolean) {
        super.handleEmptyData(firstPage)
        // On the first page, the base empty handling is enough; on a later page the list already
        // has rows, so the footer text is shown instead.
        if (firstPage) return

        showFooter(true)
    }

    override fun setDataList(dataList: List<T>?, pageEnd: Boolean, anchor: String?) {
        super.setDataList(dataList, pageEnd, anchor)
        if (pageEnd) {
            showFooter(true)
        }
    }

    override fun showData(list: List<T>, firstPage: Boolean) {
        showDefaultList(firstPage, list)
    }

    open fun onResultEmpty() {
        //无数据或者请求错误请结束刷新和加载
        finishRefreshAndLoad()
        // Only the first page turns the screen into the empty state; later pages keep the rows
        // already shown.
        if (firstPage) {
            showEmpty()
        }
    }

    open fun onResultError(apiResponse: ApiResponse<Any>) {
        finishRefreshAndLoad()
        // As with empty results, a failure on a later page only ends loading and keeps the current
        // rows.
        if (firstPage) {
            showError()
        }
    }

    override fun initView() {
        super.initView()
        getToolbar()?.setBxFont()
    }

    /**
     * 处理请求结果：分页数据或普通列表
     */
    open fun onResultData(data: Any) {
        // Example: a PageModel with end true passes it as pageEnd, so setDataList also shows the
        // footer. A plain List uses the single-argument setDataList, and any other type is
        // ignored.
        when (data) {
            is PageModel<*> -> setDataList(data.list as List<T>?, data.end, data.anchor)
            is List<*> -> setDataList(data as List<T>)
        }
    }

    /**
     * 更新列表
     */
    open fun showDefaultList(firstPage: Boolean, list: List<T>) {
        //列表刷新
        if (isPagingEnabled()) {
            if (::bxBaseAdapter.isInitialized) {
                if (firstPage) {
                    // The first page replaces the adapter contents using a diff; later pages are
                    // appended.
                    bxBaseAdapter.setDataWithDiff(list as List<Any>)
                } else {
                    bxBaseAdapter.addData(list as List<Any>)
                }
            }
        }
    }

    /**
     * 设置底部文案显示
     */
    open fun showFooter(show: Boolean) {
        if (isPagingEnabled()) {
            if (::bxBaseAdapter.isInitialized) {
                bxBaseAdapter.footerShown = show
            }
        }
    }

    /**
     * Shows the loading state, or ends the refresh and load more.
     */
    open fun dispatchLoading(show: Boolean) {
        if (show) showLoading() else finishRefreshAndLoad()
    }

    override fun getPreloadCount(): Int {
        return 5
    }

    /**
     * 创建请求接口
     */
    abstract fun createRequest(): Flowable<*>?

}
