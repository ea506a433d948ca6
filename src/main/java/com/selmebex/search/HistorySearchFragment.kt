/*
 * Shows the search page's content before a query: one two-column grid whose single adapter mixes a
 * stored keyword history block, a category block and a list of nearby live rooms, each introduced
 * by a title item. initData gets the activity-scoped view model and sets up the grid, then wires
 * observers and starts the history query and the two view-model loads. Each result is spliced into
 * the shared adapter list at a fixed index, so the history block sits at the top whenever it is
 * inserted. A floating header above the list mirrors the section under it while scrolling. Taps on
 * keywords, titles and categories arrive through one listener that updates the view model, routes
 * through ARouter or sends tracking events.
 */
package com.selmebex.search

import android.net.Uri
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.SearchHotLiveTitleBean
import com.ixrovio.lux.live.track.ExposeListener
import com.selmebex.search.data.SearchHistoryBean
import com.selmebex.search.itemdecoration.SearchHotLiveItemDecoration
import com.selmebex.search.util.SearchTraceUtil
import com.mivomex.common.base.UniverseBaseFragment
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.KeywordInfo
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.tracker.YppTracker
import io.reactivex.functions.Consumer
import kotlinx.android.synthetic.main.sc_fragment_history_search.*

class HistorySearchFragment : UniverseBaseFragment() {

    override fun getLayoutId() = R.layout.sc_fragment_history_search

    // Taken from the activity's ViewModelProvider, so it is the same instance anything else in
    // this activity gets for SearchViewModel.
    private lateinit var searchViewModel: SearchViewModel
    // Assigned only in loadSearchHistory; the clear action in clickListener uses it, so that
    // action can only work after initData has run.
    private lateinit var databaseHelper: DatabaseHelper
    // Set at the start of initData; the span, scroll and click logic fall back to position 0 when
    // it is null.
    private var layoutManager: GridLayoutManager? = null

    override fun initData() {
        super.initData()
        searchViewModel = ViewModelProvider(activity!!).get(SearchViewModel::class.java)
        layoutManager = GridLayoutManager(requireContext(), 2)
        rlvSearchHotLive.layoutManager =
            layoutManager
        // HomeItemInfo items supply their own span count; every other item (titles, history block,
        // category data) spans 2, the full width of the two-column grid.
        layoutManager?.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                hotLiveAdapter.getItem(position).let {
                    return if (it is HomeItemInfo) (it as HomeItemInfo).spanSize else 2
                }
            }
        }
        rlvSearchHotLive
            .addItemDecoration(SearchHotLiveItemDecoration())
        searchHistoryHeader
            .setListener(clickListener)
        // The observers and scroll listener read layoutManager, so they are bound after it exists,
        // and the loads start last so their results land on a fully wired adapter.
        bindHotLiveListeners()
        loadSearchHistory()
        searchViewModel.loadNearbyRooms()
        searchViewModel.loadCategories()
    }

    private fun bindHotLiveListeners() {
        rlvSearchHotLive
            .setOnTouchListener { v, _ ->
                KeyboardUtil.hideKeyboard(v)
                false
            }
        rlvSearchHotLive.adapter = hotLiveAdapter
        // Each non-null emission appends a new title plus the rooms at the end of the list instead
        // of replacing earlier ones.
        searchViewModel.nearbyRooms.observe(this, Observer {
            if (it != null) {
                hotLiveAdapter.addData(getHotLiveTitle())
                hotLiveAdapter.addData(it)
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }
        })
        searchViewModel.categories.observe(this, Observer {
            if (it != null) {
                val historySearchBean =
                    hotLiveAdapter.getData().firstOrNull { item -> item is SearchHistoryBean }
                // the history title and list take the first two slots when present
                val index = if (historySearchBean == null) 0 else 2
                // Example: with history present the list starts with its title and history bean,
                // so the category title goes to index 2 and the categories to 3; without history
                // they go to 0 and 1.
                hotLiveAdapter.addData(index, getMoreTitle())
                hotLiveAdapter.addData(index + 1, it)
                layoutManager?.scrollToPositionWithOffset(0, 0)
            }
        })
        rlvSearchHotLive
            .addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    super.onScrolled(recyclerView, dx, dy)
                    // A fully visible first item means the list is at its top, so the floating
                    // header is reset instead of mirroring a section.
                    if ((layoutManager?.findFirstCompletelyVisibleItemPosition() ?: 0) == 0) {
                        searchHistoryHeader
                            .resetHeaderState()
                        return
                    }
                    val item =
                        hotLiveAdapter.getItem(layoutManager?.findFirstVisibleItemPosition() ?: 0)
                    if (item is SearchHotLiveTitleBean) {
                        val view = layoutManager?.findViewByPosition(
                            layoutManager?.findFirstVisibleItemPosition() ?: 0
                        )
                        val bottom = view?.bottom ?: 0
                        // A title takes over the header only once its bottom edge has scrolled up
                        // to the header's height, so the header switches as the new section's
                        // title slides beneath it.
                        if (bottom <= searchHistoryHeader.height) {
                            searchHistoryHeader
                                .bindTitleBean(item)
                        }
                    } else {
                        searchHistoryHeader
                            .bindItemInfo(item)
                    }
                }
            })
        hotLiveAdapter.setOnItemClickListener(
            BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                val item = adapter.getItem(position)
                if (item is HomeItemInfo) {
                    // Only item type 101 reacts in this handler; any other item is ignored here.
                    if (item.itemType == 101) {
                        val homeSimpleRoomInfo = item.homeSimpleRoomInfo ?: return@OnItemClickListener
                        val simpleLiveInfo =
                            homeSimpleRoomInfo.liveRoomInfoVO ?: return@OnItemClickListener
                        // Navigation needs a non-empty scheme, but the rank tracking below runs
                        // either way.
                        if (!TextUtils.isEmpty(simpleLiveInfo.scheme)) {
                            ARouter.getInstance().build(Uri.parse(simpleLiveInfo.scheme)).navigation()
                        }
                        val nearbyRoomBean =
                            hotLiveAdapter.getData().firstOrNull { (it is HomeItemInfo) && it.itemType == 101 }
                                ?: return@OnItemClickListener
                        val nearbyIndex = hotLiveAdapter.getData().indexOf(nearbyRoomBean)
                        if (nearbyIndex == -1) return@OnItemClickListener
                        // Rank counts from the first type-101 item; e.g. if it sits at index 3 and
                        // position 5 is tapped, rank is 5 - 3 + 1 = 3. Positions before that item
                        // give a rank below 1 and are not tracked.
                        val rank = position - nearbyIndex + 1
                        if (rank < 1) return@OnItemClickListener
                        SearchTraceUtil.trackRoomClickWithRecTrack(rank, item.homeSimpleRoomInfo)
                    }
                }
            })
    }

    private fun loadSearchHistory() {
        databaseHelper = DatabaseHelper()
        disposables.add(
            databaseHelper.queryKeywords()
                .subscribe(Consumer {
                    // Results arriving after the fragment is detached are dropped, so views and
                    // adapter are not touched then.
                    if (isAdded) updateHistoryList(it)
                })
        )
    }

    // An empty list removes the history title (found by its title text) and the history bean; a
    // non-empty list inserts title and bean at 0 and 1, which the category observer relies on when
    // it picks index 2.
    private fun updateHistoryList(list: List<KeywordInfo>) {
        if (list.isEmpty()) {
            val historyBean =
                hotLiveAdapter.getData().firstOrNull { it is SearchHotLiveTitleBean && it.getTitle() == "历史记录" }
            val bean = hotLiveAdapter.getData().firstOrNull { it is SearchHistoryBean }
            hotLiveAdapter.getData().remove(bean)
            hotLiveAdapter.getData().remove(historyBean)
            // The adapter's own list is passed back to refresh the grid after the direct removals
            // above.
            hotLiveAdapter.setNewData(hotLiveAdapter.getData())
        } else {
            hotLiveAdapter.addData(0, getHistoryTitle())
            val bean = SearchHistoryBean().apply {
                keyWordList = list
            }
            hotLiveAdapter.addData(1, bean)
        }
        // Scrolling to the top after every change keeps the newly inserted top sections in view.
        layoutManager?.scrollToPositionWithOffset(0, 0)
    }

    // Its title is the text updateHistoryList searches for when removing the section, and its desc
    // is the text onDescClick matches to clear keywords.
    private fun getHistoryTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            setDesc("清空")
            setTitle("历史记录")
        }
    }

    // Its desc is matched in onDescClick to open the category screen, and its title is matched in
    // the expose callback.
    private fun getMoreTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            setDesc("更多")
            setTitle("热门品类")
            setShowArrow(true)
        }
    }

    // The empty desc matches no branch of onDescClick.
    private fun getHotLiveTitle(): SearchHotLiveTitleBean {
        return SearchHotLiveTitleBean().apply {
            setDesc("")
            setTitle("热门直播")
        }
    }

    // Lazy, so it is built on first use in initData, after clickListener is initialised; the
    // expose callback reads hotLiveAdapter itself to locate the first room.
    private val hotLiveAdapter: SearchHotLiveAdapter by lazy {
        SearchHotLiveAdapter(ArrayList(), clickListener, object : ExposeListener {
            override fun onExpose(position: Int, data: Any?) {
                if (data !is HomeItemInfo) {
                    return
                }
                val itemType = data.itemType
                if (itemType == 101) {
                    val nearbyRoomBean =
                        hotLiveAdapter.getData().firstOrNull { (it is HomeItemInfo) && it.itemType == 101 }
                            ?: return
                    val nearbyIndex = hotLiveAdapter.getData().indexOf(nearbyRoomBean)
                    if (nearbyIndex == -1) return
                    // 1-based rank among the live room items
                    val rank = position - nearbyIndex + 1
                    if (rank < 1) return
                    SearchTraceUtil.trackRoomClick(rank, data.homeSimpleRoomInfo)
                } else if (data is SearchHotLiveTitleBean && data.getTitle() == "热门品类") {
                    SearchTraceUtil.trackSearchEntryClick()
                }
            }

        })
    }

    private val clickListener = object : SearchHotLiveAdapter.OnClickSearchListener() {
        override fun onKeywordClick(keyword: String, index: Int, view: View) {
            // Pushes the tapped keyword into the shared view model, hides the keyboard and logs
            // the tap with its position and text.
            searchViewModel.updateKeyword(keyword)
            KeyboardUtil.hideKeyboard(view)
            YppTracker.trackClickWithParams(
                "ElementId-9D7CBF78", "PageId-AFAF8333", hashMapOf(
                    "position" to index.toString(),
                    "searchContent" to keyword
                )
            )
        }

        override fun onDescClick(type: String) {
            // type is the desc text of the tapped title, so matching depends on the strings set in
            // getHistoryTitle and getMoreTitle.
            when (type) {
                "清空" -> {
                    // Only clears stored keywords; the history section leaves the list only when
                    // updateHistoryList receives an empty list.
                    databaseHelper.clearKeywords()
                }
                "更多" -> {
                    ARouter.getInstance().build("/live/AllCategory").navigation()
                    SearchTraceUtil.trackSearchEntryShow()
                }
            }
        }

        override fun onCategoryClick(secondInfo: CategorySecondInfo?) {
            secondInfo?.let {
                val scheme = secondInfo.scheme
                // The target is opened with the displayCategory and referPage extras; without a
                // scheme nothing opens, but the tracking call below still runs.
                if (scheme != null && !TextUtils.isEmpty(scheme)) {
                    ARouter.getInstance().build(scheme)
                        .withBoolean("displayCategory", true)
                        .withInt("referPage", 1)
                        .navigation()
                }
                SearchTraceUtil.trackCategoryShow(it.id)
            }
        }

        override fun onCategoryExposed(secondInfo: CategorySecondInfo?) {
            secondInfo?.let {
                SearchTraceUtil.trackCategoryClick(it.id)
            }
        }

    }

    companion object {}

}
