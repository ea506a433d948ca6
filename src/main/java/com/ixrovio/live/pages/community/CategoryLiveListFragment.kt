/*
 * Loads one category's rooms into a two-column grid through CategoryLiveViewModel and renders what
 * its LiveData publishes. load with the current categoryId backs the first load, pull-to-refresh
 * and label taps, and requestRooms backs load-more. The moreItems stream replaces the adapter's
 * data, refreshItems appends to it, and each loading change closes both refresh indicators and
 * sets whether load-more is allowed. A label tap changes categoryId, so later refreshes and pages
 * follow the tapped label.
 */
package com.ixrovio.live.pages.community

import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.live.R
import com.ixrovio.live.pages.adapter.CategoryLiveListAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.lux.base.BaseFragment
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.live_fragment_category_live_list.*

/**
 * One category's live rooms (CategoryLiveListActivity's page): with the category row shown, the
 * category's labels head the grid and a tapped label reloads the rooms of its category.
 */
class CategoryLiveListFragment : BaseFragment() {

    private var viewModel: CategoryLiveViewModel? = null
    private var adapter: CategoryLiveListAdapter? = null
    private var categoryId: String = ""
    // When false, items of type 110 are left out of each list that replaces the data.
    private var displayCategory = false

    override fun getLayoutId() = R.layout.live_fragment_category_live_list

    override fun initView() {
        super.initView()
        categoryId = arguments?.getString(KEY_CATEGORY_ID).orEmpty()
        displayCategory = arguments?.getBoolean(KEY_DISPLAY_CATEGORY) ?: false
        // Scoped to this fragment, so the view model lives as long as the fragment does.
        viewModel = ViewModelProvider(this).get(CategoryLiveViewModel::class.java)

        adapter = CategoryLiveListAdapter(ArrayList()) { labelId ->
            categoryId = labelId
            viewModel?.load(categoryId, true)
        }
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // A null item, or one with a null spanSize, fills the whole row of two columns.
            override fun getSpanSize(position: Int) = adapter?.getItem(position)?.spanSize ?: 2
        }
        rlvCategoryLiveList.layoutManager = layoutManager
        rlvCategoryLiveList.addItemDecoration(CategoryLiveItemDecoration())
        adapter?.bindToRecyclerView(rlvCategoryLiveList)
        adapter?.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // A room opens through the router by its scheme; an item with no scheme does
                // nothing on tap.
                val scheme = (adapter.getItem(position) as? HomeItemInfo)?.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme
                if (!scheme.isNullOrEmpty()) {
                    ARouter.getInstance().build(Uri.parse(scheme)).navigation()
                }
            }
        })

        sRefreshLayout.setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                viewModel?.load(categoryId, true)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                viewModel?.requestRooms(categoryId, false, true)
            }
        })
        // A first page replaces the list (its label row only while the category row is shown);
        // further pages are added after it.
        viewModel?.moreItems?.observe(this, Observer { list ->
            adapter?.setNewData(ArrayList<HomeItemInfo>(list.filter { displayCategory || it.homeItemType != 110 }))
        })
        // Later pages are appended as they come, without the type filter.
        viewModel?.refreshItems?.observe(this, Observer { adapter?.addData(it) })
        viewModel?.loading?.observe(this, Observer {
            // Load-more stays enabled only while the view model reports more pages.
            sRefreshLayout.setEnableLoadMore(viewModel?.hasMore ?: false)
            sRefreshLayout.finishRefresh()
            sRefreshLayout.finishLoadMore()
        })
        viewModel?.load(categoryId, true)
    }

    companion object {
        private const val KEY_CATEGORY_ID = "categoryId"
        private const val KEY_SOURCE = "source"
        private const val KEY_DISPLAY_CATEGORY = "displayCategory"

        /**
         * initView reads the category and the row flag back from these arguments, so this is the
         * way to pass them.
         */
        @JvmStatic
        fun newInstance(categoryId: String, source: Int, displayCategory: Boolean) = CategoryLiveListFragment().apply {
            arguments = Bundle().apply {
                putString(KEY_CATEGORY_ID, categoryId)
                putInt(KEY_SOURCE, source)
                putBoolean(KEY_DISPLAY_CATEGORY, displayCategory)
            }
        }
    }
}
