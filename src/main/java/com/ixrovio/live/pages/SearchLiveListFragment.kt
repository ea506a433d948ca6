/*
 * Shows live-room search results for one keyword in a two-column grid, with an empty-state view
 * that takes the list's place when a search returns no rooms. Initialisation reads the keyword,
 * wires the list, the click handlers and the pull-to-refresh layout, then subscribes to the
 * activity-scoped search view model. Each refresh calls search(), which asks the view model for
 * page 0. Results come back through the observer into handleSearchResult, which picks list or
 * empty state, loads the adapter and stops the refresh spinner.
 */
package com.ixrovio.live.pages

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.baselive.constant.ListType
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.pages.adapter.SearchLiveListAdapter
import com.ixrovio.live.pages.api.bean.res.Search
import com.ixrovio.live.pages.api.bean.res.SearchLiveRoomItemInfo
import com.ixrovio.live.pages.api.viewmodel.SearchViewModel
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.util.base.ScreenUtil
import kotlinx.android.synthetic.main.live_fragment_search_live_list.*

@PageId(name = "PageId-4868E475")
class SearchLiveListFragment : BaseFragment() {
    private lateinit var mSearchViewModel: SearchViewModel
    private lateinit var mGridLayoutManager: GridLayoutManager
    private lateinit var mSearchResultsLiveAdapter: SearchLiveListAdapter

    private var recyclerView: RecyclerView? = null
    private var noDataLayout: RelativeLayout? = null
    private var noDataImage: ImageView? = null

    private var keyword: String? = null

    override fun getLayoutId() = R.layout.live_fragment_search_live_list

    private fun loadKeyword() {
        AppMethodBeat.i(58854)
        // requireArguments throws if the fragment has no arguments bundle; a bundle without
        // "keyword" leaves keyword null, and that null is passed on to the view model's search.
        keyword = requireArguments().getString("keyword")
        AppMethodBeat.o(58854)
    }

    override fun initData() {
        AppMethodBeat.i(58855)
        super.initData()
        loadKeyword()

        initRecyclerView()
        observeViewModel()
        AppMethodBeat.o(58855)
    }

    private fun initRecyclerView() {
        AppMethodBeat.i(58856)
        noDataLayout = rootView.findViewById(R.id.noneLayout)
        noDataImage = rootView.findViewById(R.id.ivSearchNoData)
        recyclerView = rlvSearchLiveList
        // Only the no-data image changes between the two app variants; the layout and its
        // behaviour are the same for both.
        if (CommonUtils.isGaigaiOrMvpApp) {
            noDataImage?.setImageResource(R.drawable.lego_bx_bg_none_no_data)
        } else {
            noDataImage?.setImageResource(R.drawable.lego_default_icon_no_data)
        }

        // The grid has two spans, and getSpanSize below gives every position one span, so each row
        // holds two rooms.
        mGridLayoutManager = GridLayoutManager(context, 2)

        rlvSearchLiveList.apply {
            noDataLayout?.visibility = View.GONE
            visibility = View.VISIBLE

            layoutManager = mGridLayoutManager
            mSearchResultsLiveAdapter = SearchLiveListAdapter(null)
            // attach the adapter to this list
            mSearchResultsLiveAdapter.bindToRecyclerView(this)

            // The tracking click is recorded even when the room has no scheme and no navigation
            // happens.
            mSearchResultsLiveAdapter.setOnItemClickListener(BaseQuickAdapter.OnItemClickListener { adapter, view, position ->
                AppMethodBeat.i(58848)
                val searchLiveRoomItemInfo = adapter.data[position] as SearchLiveRoomItemInfo
                if (!TextUtils.isEmpty(searchLiveRoomItemInfo.scheme)) {
                    var scheme = searchLiveRoomItemInfo.scheme + "&pullUrl=" + searchLiveRoomItemInfo.pullUrl
                    ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                }
                YppTracker.trackClickWithParams("ElementId-CA33BG8A", "PageId-4868E475", mapOf("roomId" to searchLiveRoomItemInfo.liveRoomId))
                AppMethodBeat.o(58848)
            })
            mSearchResultsLiveAdapter.setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener { adapter, view, position ->
                AppMethodBeat.i(58850)
                val searchLiveRoomItemInfo = adapter.data[position] as SearchLiveRoomItemInfo
                // Returning true consumes the long press only for rooms whose status is "LIVING";
                // any other status returns false so the press is not handled here. Each return
                // path closes its own AppMethodBeat pair.
                if (searchLiveRoomItemInfo.status != "LIVING") {
                    AppMethodBeat.o(58850)
                    return@OnItemLongClickListener false
                }
                AppMethodBeat.o(58850)
                true
            })
            // The 11dp gaps apply only between items because includeEdge is false.
            addItemDecoration(SearchLiveItemDecoration.Builder(context).verticalSpacing(ScreenUtil.dp2px(11F)).horizontalSpacing(ScreenUtil.dp2px(11F)).includeEdge(false).build())
            // every item takes a single column
            mGridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) = 1
            })
        }

        sRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(58852)
                search()
                AppMethodBeat.o(58852)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                AppMethodBeat.i(58853)
                AppMethodBeat.o(58853)
            }
        })
        // autoRefresh starts the refresh that fires onRefresh and so runs the first search;
        // load-more is switched off straight after, leaving pull-to-refresh as the only trigger.
        sRefreshLayout.autoRefresh()
        sRefreshLayout.setEnableLoadMore(false)
        AppMethodBeat.o(58856)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(58857)
        mSearchViewModel =
                ViewModelProviders.of(requireActivity()).get(SearchViewModel::class.java)
        mSearchViewModel.getSearchLiveData().observe(this, Observer<Any> { search ->
            AppMethodBeat.i(58846)
            handleSearchResult(search as Search?)
            AppMethodBeat.o(58846)
        })
        AppMethodBeat.o(58857)
    }

    private fun handleSearchResult(search: Search?) {
        AppMethodBeat.i(58847)
        // A null result leaves the list and empty state as they were, but the refresh spinner is
        // still stopped below.
        if (search != null) {
            // A missing liveRoom or result list counts as 0, so for example a response with no
            // rooms shows the empty state and hands the adapter a null or empty list.
            val size: Int = search.liveRoom?.liveRoomResults?.size ?: 0
            if (size > 0) {
                setEmptyState(false)
            } else {
                setEmptyState(true)
            }
            mSearchResultsLiveAdapter.setNewData(search.liveRoom?.liveRoomResults)
        }
        finishRefreshing()
        AppMethodBeat.o(58847)
    }

    private fun finishRefreshing() {
        AppMethodBeat.i(58858)
        // The synthetic view lookup can yield null once the view is gone, so the check avoids
        // finishing a refresh on a detached layout.
        if (sRefreshLayout != null) {
            sRefreshLayout?.finishRefresh()
        }
        AppMethodBeat.o(58858)
    }

    private fun setEmptyState(isEmpty: Boolean) {
        AppMethodBeat.i(58859)
        if (isEmpty) {
            noDataLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
        } else {
            noDataLayout?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
        }
        AppMethodBeat.o(58859)
    }

    private fun search() {
        AppMethodBeat.i(58860)
        // The list is shown again before the request goes out, so a previous empty state does not
        // linger while the new search loads.
        noDataLayout?.visibility = View.GONE
        recyclerView?.visibility = View.VISIBLE
        // The first argument is always 0 here, so each search reloads from the start rather than
        // paging on.
        mSearchViewModel.search(0, keyword, ListType.SEARCH.typeId)
        AppMethodBeat.o(58860)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(58867)
        super.onDestroyView()
        AppMethodBeat.o(58867)
    }
}
