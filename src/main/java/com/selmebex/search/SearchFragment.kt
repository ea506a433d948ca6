/*
 * Shows search results for a keyword taken from the fragment arguments, in a two-column grid whose
 * adapter wraps a list this fragment owns and mutates in place. SearchViewModel, shared at
 * activity scope, delivers data through LiveData: a first page replaces the list, a next page
 * appends to it, an error may switch on the empty view, and headInfo fills the related-user header
 * bar. Load-more gestures on the refresh layout ask the view model for another page. Item and
 * child clicks navigate through ARouter and send tracker events, and follow changes require a
 * logged-in account. initData must set up the view model before the recycler view, because the
 * first page request and the scroll listener both read it.
 */
package com.selmebex.search

import android.content.DialogInterface
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lego.iconfont.IconFontUtils
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.track.ExposeListener
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.selmebex.search.data.response.SearchMultiInfo
import com.selmebex.search.data.response.SearchUserInfo
import com.selmebex.search.itemdecoration.SearchResultItemDecoration
import com.selmebex.search.util.SearchTraceUtil
import com.mivomex.common.base.UniverseBaseFragment
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-92H4D589")
class SearchFragment : UniverseBaseFragment(), BaseQuickAdapter.OnItemChildClickListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Taken from the activity's ViewModelProvider, so other fragments of the same activity get
     * this instance; it is lateinit, so nothing may touch it before initViewModel runs.
     */
    private lateinit var searchViewModel: SearchViewModel
    /**
     * Set in initRecyclerView; the scroll listener treats a null value as first visible position
     * 0.
     */
    private var layoutManager: GridLayoutManager? = null
    /**
     * Type-101 rows take one of the two grid columns, and every other row takes the full width.
     */
    private val singleSpan = 1
    private val spanCount = 2
    /**
     * Read once from arguments, defaulting to empty; it is used for the first page, for every
     * load-more request, and for the related-user route.
     */
    private var keyword: String = ""

    /**
     * The same list instance is handed to the adapter, so observers must clear and add rather than
     * reassign, then notify the adapter.
     */
    private val searchResults = arrayListOf<HomeItemInfo>()
    /**
     * Created on first access through the searchAdapter getter, which is first hit in
     * initRecyclerView.
     */
    private val adapterLazy = lazy {
        SearchListAdapter(searchResults).apply {
            setExposeListener(object : ExposeListener {
                override fun onExpose(index: Int, entity: Any?) {
                    if (entity != null) {
                        if (entity is HomeItemInfo) {
                            // Only type-101 entities are reported; the exposure index is measured
                            // from the first type-101 item in the adapter data.
                            if (entity.itemType == 101) {
                                val liveGroup =
                                    data.firstOrNull { it?.itemType == 101 }
                                        ?: return
                                val liveGroupIndex = data.indexOf(liveGroup)
                                if (liveGroupIndex == -1) return
                                // position within the live section, counted from 1
                                val liveExposeIndex = index - liveGroupIndex + 1
                                // For example, if the first type-101 item sits at index 3 and
                                // index 5 is exposed, 5 - 3 + 1 = 3 is tracked; any smaller result
                                // is dropped.
                                if (liveExposeIndex < 1) return
                                SearchTraceUtil.trackRoomExposure(
                                    liveExposeIndex,
                                    entity.homeSimpleRoomInfo
                                )
                            }
                        }
                    }
                }
            })
        }
    }
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // An index of 0 is taken to mean there is no section to switch on, so the header keeps
            // whatever headInfo last bound.
            val liveHeaderIndex = searchViewModel.findLiveHeaderIndex()
            if (liveHeaderIndex == 0) return
            if ((layoutManager?.findFirstVisibleItemPosition()
                    ?: 0) > liveHeaderIndex
            ) {
                // Once the grid has scrolled past that index, the header shows the first title
                // with the view model's totalLabel and hides the more link and its icon.
                bindRelatedUserHeader(
                    "相关直播",
                    searchViewModel.totalLabel,
                    false
                )
            } else {
                // At or above the index, the second title is restored, and the more link follows
                // showHeader.
                bindRelatedUserHeader(
                    "相关用户",
                    searchViewModel.totalLabel,
                    searchViewModel.showHeader
                )
            }

        }
    }

    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_multiple_search
    }

    override fun initData() {
        super.initData()
        initViewModel()
        initRecyclerView()
        observeViewModel()
        initRelatedUser()

        // Gives focus to the refresh layout rather than leaving it on any input field in the
        // layout.
        requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).requestFocus()
    }

    private fun initRelatedUser() {
        IconFontUtils.setIconFont(requireView().requireViewById(R.id.tvIconForward))
        requireView().requireViewById<TextView>(R.id.tvMoreUser).setOnClickListener {
            // Passes the same keyword on to the related-user page.
            ARouter.getInstance().build("/search/relatedUser")
                .withString("keyword", keyword).navigation()
        }
    }

    private fun initViewModel() {
        // activity!! throws if the fragment is not attached.
        searchViewModel = ViewModelProvider(activity!!).get(SearchViewModel::class.java)
        // arguments!! throws when no bundle was supplied; a bundle without the key yields an empty
        // keyword.
        keyword = arguments!!.getString("keyword") ?: ""
    }

    private fun initRecyclerView() {
        layoutManager = GridLayoutManager(context, spanCount)

        requireView().requireViewById<RecyclerView>(R.id.rlvSearchList).layoutManager = layoutManager
        requireView().requireViewById<RecyclerView>(R.id.rlvSearchList)
            .addItemDecoration(SearchResultItemDecoration())

        searchAdapter.run {
            setHeaderFooterEmpty(false, true)
            bindToRecyclerView(requireView().requireViewById(R.id.rlvSearchList))
            setOnItemChildClickListener(this@SearchFragment)
            setOnItemClickListener(this@SearchFragment)
        }
        // For example, two adjacent type-101 items share a row at span 1 each, while any other
        // type fills a whole row at span 2.
        layoutManager?.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val type = searchAdapter.getItemViewType(position)
                return if (type == 101) singleSpan else spanCount
            }

        })
        with(requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout)) {
            // Pull-to-refresh is off; the layout is used only for its load-more gesture.
            setEnableRefresh(false)
            setOnLoadMoreListener(object : OnLoadMoreListener {
                override fun onLoadMore(refreshLayout: RefreshLayout) {
                    searchViewModel.loadSearchPage(keyword)
                }
            })
        }

        // The empty view is configured before the first request, so a fast response finds it
        // ready.
        initEmptyView()
        searchViewModel.searchFirstPage(keyword)

        // The scroll listener is added last, after the layout manager it reads has been assigned.
        requireView().requireViewById<RecyclerView>(R.id.rlvSearchList).addOnScrollListener(scrollListener)
    }


    private fun initEmptyView() {
        searchAdapter.run {
            setEmptyView(R.layout.sc_empty_search_layout)
            // The empty layout stays hidden until a first page or an error decides whether it
            // should show.
            isUseEmpty(false)
        }
    }

    private fun observeViewModel() {
        searchViewModel.run {
            firstPageResults.observe(this@SearchFragment, {
                searchResults.run {
                    if (searchResults.isNotEmpty()) clear()
                    addAll(it)
                }
                // The related-user bar is shown only when the first page returned at least one
                // item.
                searchResults.isNotEmpty().also {
                    applyRelatedUserVisibility(it)
                }

                searchAdapter.run {
                    // An empty first page switches the adapter to its empty layout.
                    isUseEmpty(searchResults.isEmpty())
                    notifyDataSetChanged()
                    finishRefresh()
                    requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                        .setEnableLoadMore(!hasMore)
                    appendNoMoreFooter(hasMore && searchResults.isNotEmpty())
                }


            })

            // The lambda parameter shadows the field of the same name, so the field is reached
            // through this@SearchFragment.
            nextPageResults.observe(this@SearchFragment, { searchResults ->
                searchResults.run {
                    this@SearchFragment.searchResults.run {
                        addAll(searchResults)
                    }
                    searchAdapter.notifyDataSetChanged()
                    finishRefresh()
                    requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                        .setEnableLoadMore(!hasMore)
                    appendNoMoreFooter(hasMore)
                }

            })

            // A failure while page is 0 replaces the list with the empty layout and stops
            // load-more; every failure ends the load-more animation.
            searchError.observe(this@SearchFragment, {
                if (page == 0) {
                    searchAdapter.isUseEmpty(true)
                    requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout)
                        .setEnableLoadMore(false)
                    searchAdapter.notifyDataSetChanged()
                }
                finishRefresh()
            })

            // Whatever this binds can be overwritten by the scroll listener on the next scroll.
            headInfo.observe(this@SearchFragment, {
                it.run {
                    bindRelatedUserHeader(
                        title,
                        showText,
                        showMore
                    )
                }
            })
        }
    }

    /**
     * The more text and the forward icon are always shown or hidden together, following showMore.
     */
    private fun bindRelatedUserHeader(title: String?, moreText: String?, showMore: Boolean) {
        requireView().requireViewById<TextView>(R.id.tvUserTitle).text = title
        requireView().requireViewById<TextView>(R.id.tvMoreUser).run {
            text = moreText
            visibility = if (showMore) View.VISIBLE else View.GONE
        }
        requireView().requireViewById<TextView>(R.id.tvIconForward).run {
            visibility = if (showMore.not()) View.GONE else View.VISIBLE
        }
    }

    /**
     * Adds the footer at most once: nothing happens when show is false, when a footer already
     * exists, or when there is no context.
     */
    private fun appendNoMoreFooter(show: Boolean) {
        if (show.not()) return
        if (searchAdapter.footerLayoutCount == 0) {
            context?.run { searchAdapter.addFooterView(NoMoreBottomView(this, null)) }
        }
    }

    private fun applyRelatedUserVisibility(show: Boolean) {
        (requireView().requireViewById<ConstraintLayout>(R.id.relatedUser)).run {
            visibility = if (show) View.VISIBLE else View.GONE
        }
    }

    /**
     * Ends the load-more animation; it is called after next-page data and after errors.
     */
    private fun finishRefresh() {
        requireView().requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishLoadMore()
    }

    override fun onItemChildClick(
        adapter: BaseQuickAdapter<*, *>,
        view: View,
        position: Int
    ) {
        // Only SearchMultiInfo rows that carry a userInfo react to child clicks.
        val data =
            adapter.getItem(position) as? SearchMultiInfo ?: return
        val info = data.userInfo ?: return

        when (view.id) {
            R.id.ivAvatar -> {
                // A living user with a non-empty scheme is opened through that scheme; every other
                // case opens the personal detail page by uid.
                if (info.isLiving && !TextUtils.isEmpty(info.scheme)) {
                    ARouter.getInstance().build(info.scheme).navigation()
                } else {
                    ARouter.getInstance().build("/userCenter/personal/detail")
                        .withString("uid", info.uid)
                        .navigation()
                }
                val map = mutableMapOf<String, String>().apply {
                    put("isLive", if (info.isLiving) "0" else "1")
                    put("targetUid", info.uid)
                }

                YppTracker.trackClickWithParams("ElementId-HD7HG996", "PageId-92H4D589", map)
            }
            // The switch value reads info.isFollow after handleFollow: a direct follow has already
            // set it to true, while the unfollow dialog has not yet changed it.
            R.id.luxFollow -> {
                handleFollow(info, adapter, position)
                val map = mutableMapOf<String, String>().apply {
                    put("switch", if (info.isFollow) "2" else "1")
                    put("targetUid", info.uid)
                }

                YppTracker.trackClickWithParams("ElementId-DCHBA9D6", "PageId-92H4D589", map)
            }
        }
    }

    private fun handleFollow(
        info: SearchUserInfo,
        adapter: BaseQuickAdapter<*, *>,
        position: Int
    ) {
        // A logged-out user is sent to login, and the follow state stays unchanged.
        if (AccountService.getInstance().isLogin().not()) {
            AccountService.getInstance().login()
            return
        }

        // Unfollowing needs confirmation; only the positive button clears the flag, redraws the
        // row and sends its own tracking event.
        if (info.isFollow) {
            LuxAlertDialog.Builder(activity)
                .setTitle("确定要取消关注该用户吗?")
                .setNegativeButton("取消", DismissClickListener)
                .setPositiveButton("确定", DialogInterface.OnClickListener { di, index ->
                    searchViewModel.loadSuggestions(info.uid)
                    info.isFollow = false
                    adapter.notifyItemChanged(position)
                    di.dismiss()
                    val map = mutableMapOf<String, String>().apply {
                        put("targetUid", info.uid)
                    }

                    YppTracker.trackClickWithParams(
                        "ElementId-E562A2GF",
                        "PageId-92H4D589",
                        map
                    )
                })
                .show()
        } else {
            // The flag and the row change at once, without waiting for the view model's result.
            searchViewModel.followUser(info.uid)
            info.isFollow = true
            adapter.notifyItemChanged(position)
        }
    }

    override fun onItemClick(
        adapter: BaseQuickAdapter<*, *>?,
        view: View?,
        position: Int
    ) {
        val data =
            adapter?.getItem(position) as? SearchMultiInfo ?: return
        // searchItemType 0 opens the user's detail page, and 101 opens the room scheme and tracks
        // its banner click; any other value does nothing.
        when (data.searchItemType) {
            0 -> {
                val info = data.userInfo ?: return
                ARouter.getInstance().build("/userCenter/personal/detail")
                    .withString("uid", info.uid).navigation()
            }
            101 -> {
                val liveInfo = data.homeSimpleRoomInfo?.liveRoomInfoVO ?: return
                if (!TextUtils.isEmpty(liveInfo.scheme)) {
                    // An empty scheme skips navigation, but the banner tracking below still runs.
                    ARouter.getInstance().build(Uri.parse(liveInfo.scheme)).navigation()
                }

                val liveGroup =
                    searchAdapter.data
                        .firstOrNull { it?.itemType == 101 }
                        ?: return
                val liveGroupIndex = searchAdapter.data.indexOf(liveGroup)
                if (liveGroupIndex == -1) return
                // The same offset rule as exposure: the first type-101 item at index 2 clicked at
                // position 4 gives 3.
                val liveExposeIndex = position - liveGroupIndex + 1
                if (liveExposeIndex < 1) return
                SearchTraceUtil.trackRoomBanner(
                    liveExposeIndex,
                    data.homeSimpleRoomInfo
                )

            }
        }


    }

    /**
     * Every access goes through the lazy holder, so the adapter is built once and shared by all
     * callers.
     */
    private val searchAdapter: SearchListAdapter
        get() = adapterLazy.value

    /**
     * Holds no state, so one object can serve every dialog's negative button.
     */
    private object DismissClickListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
