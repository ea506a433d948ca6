/*
 * Drives paged loading for a RecyclerView list from a page counter and loading and finished flags
 * shared by three triggers: pull-to-refresh and load-more on the refresh layout, or scrolling near
 * the end of a linear or staggered list. Each trigger sets loading, moves the page and invokes the
 * caller's callback with true for refresh or false for the next page, and the caller then fetches
 * data and resets isLoading. asyncDiff applies a new list through a diff computed off the main
 * thread.
 */
package com.bx.deal.business.adapter

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.entity.MultiItemEntity
import com.velvatra.lux.utils.orDefault
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PageHelper {
    /**
     * Refresh sets it back to 0 and each load-more adds one; the nested listeners change it
     * directly, since Kotlin lets nested classes reach private members of the enclosing class.
     */
    private var page = 0
    private var recyclerView: RecyclerView? = null
    private var loading = false
    private var hasMore = false
    private var finished = false

    /**
     * Nothing in this class clears the flag, so after a trigger it stays true until the caller
     * resets it, and all triggers are ignored meanwhile.
     */
    var isLoading: Boolean
        get() = loading
        set(value) {
            loading = value
        }
    val isFinished: Boolean
        get() = finished


    /**
     * The diff runs on Dispatchers.Default without move detection, and setNewDiffData runs after
     * withContext returns, on the calling coroutine's dispatcher. With a null adapter the diff is
     * still computed but nothing is applied.
     */
    suspend fun asyncDiff(
        list: MutableList<out MultiItemEntity>,
        adapter: BaseMultiItemQuickAdapter<*, *>?
    ) {
        AppMethodBeat.i(8747);
        val result = withContext(Dispatchers.Default){
            AppMethodBeat.i(8720)
            val callback = DiffCallback(list as MutableList<BaseMultiItemEntity<*>>)
            callback.d(adapter?.data as List<BaseMultiItemEntity<*>>?)
            val result: DiffUtil.DiffResult = DiffUtil.calculateDiff(callback, false)
            AppMethodBeat.o(8720);
            return@withContext result
        }
        (adapter as BaseMultiItemQuickAdapter<MultiItemEntity, *>?)?.setNewDiffData(result, list as MutableList<MultiItemEntity>)
        AppMethodBeat.o(8747)
    }


    class RefreshListener(private val helper: PageHelper, private val callback: (isRefresh: Boolean?) -> Unit) : OnRefreshLoadMoreListener {
        // pull to refresh: restart from the first page
        override fun onRefresh(refreshLayout: RefreshLayout) {
            AppMethodBeat.i(8763);
            // A refresh that arrives while a load is in flight is dropped, not queued.
            if(!helper.isLoading){
                helper.isLoading = true
                callback(true)
                helper.page =0
            }
            AppMethodBeat.o(8763)
        }

        // load more: request the next page
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            AppMethodBeat.i(8764);
            // Each early return closes its trace marker with the same id, keeping the i and o
            // calls paired.
            if(helper.isLoading){
                AppMethodBeat.o(8764)
                return
            }
            if (helper.isFinished){
                AppMethodBeat.o(8764)
                return;
            }
            helper.isLoading = true;
            helper.page++
            callback(false)
            AppMethodBeat.o(8764)
        }
    }

    class LinearScrollListener(private val helper: PageHelper, private val callback: (isRefresh: Boolean?) -> Unit) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            AppMethodBeat.i(8757)
            super.onScrolled(recyclerView, dx, dy)
            try {
                // A layout manager that is not linear yields position 0.
                val lastPosition = (recyclerView.layoutManager as? LinearLayoutManager)?.findLastVisibleItemPosition().orDefault(0)
                // Loading starts within four items of the end: with 20 items, position 16 or later
                // triggers. Without an adapter, !! throws and the catch drops that scroll event.
                if (lastPosition >= recyclerView.adapter!!.itemCount - 4) {
                    if (!helper.isLoading && !helper.isFinished) {
                        helper.isLoading = true
                        helper.page++
                        callback(false)
                    }
                }
            } catch (e: Exception) {
            }
            AppMethodBeat.o(8757)
        }
    }

    class StaggeredScrollListener(private val positions: IntArray, private val helper: PageHelper, private val callback: (isRefresh: Boolean?) -> Unit) : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            AppMethodBeat.i(8761)
            super.onScrolled(recyclerView, dx, dy)
            try {
                // positions receives one last-visible index per span and the largest is used;
                // spans ending at 17 and 18 give 18, which triggers with 22 items. An array
                // shorter than the span count makes the layout manager throw, and the catch
                // absorbs it.
                val lastPosition = (recyclerView.layoutManager as? StaggeredGridLayoutManager)?.findLastVisibleItemPositions(positions)?.max()
                if (lastPosition != null) {
                    if (lastPosition >= recyclerView.adapter!!.itemCount - 4) {
                        if (!helper.isLoading) {
                            if (helper.isFinished) {
                                AppMethodBeat.o(8761)
                                return
                            }
                            helper.isLoading = true
                            helper.page++
                            callback(false)
                        }
                    }
                }
            } catch (e: Exception) {
            }
            AppMethodBeat.o(8761)
        }
    }
}
