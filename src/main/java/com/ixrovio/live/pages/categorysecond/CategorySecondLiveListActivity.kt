/*
 * Shows the second-level categories of one live category in a five-column grid and opens a tapped
 * category through its scheme. initView reads the category id, builds the toolbar and attaches the
 * adapter before it calls loadCategories. The loaded list replaces the adapter's data. The
 * request's subscription is handed to the activity through addDisposable.
 */
package com.ixrovio.live.pages.categorysecond

import android.net.Uri

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ixrovio.live.R
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.router.RouterUtils
import com.ixrovio.lux.live.data.CategorySecondInfo
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

import io.reactivex.disposables.Disposable

class CategorySecondLiveListActivity : BaseAppCompatActivity() {
    override fun getLayoutId() = R.layout.live_activity_category_second_live_list
    private var categoryId: String? = null
    private var adapter: CategorySecondAdapter? = null

    override fun initView() {
        super.initView()

        // The extra holds a URI string. If the extra or its liveCategoryId parameter is absent,
        // categoryId stays null and the request sends an empty id.
        categoryId = Uri.parse(
            intent?.getStringExtra("NTeRQWvye18AkPd6G") ?: ""
        ).getQueryParameter("liveCategoryId")

        findViewById<XxqLuxToolbar>(R.id.categorySecondLiveToolbar)!!.addLeftItem(
            ToolbarItem(
                1, R.string.llux_xe6af
            ).setOnClickListener {
                onBackPressed()
                AutoTrackerHelper.onViewClick(it)
            }
        ).setTitle("更多分类")

        adapter = CategorySecondAdapter()

        findViewById<RecyclerView>(R.id.categorySecondLiveRecyclerView)!!.run {
            // Five columns match the one-fifth screen width the adapter uses to size each icon.
            layoutManager = GridLayoutManager(this@CategorySecondLiveListActivity, 5)
        }

        findViewById<RecyclerView>(R.id.categorySecondLiveRecyclerView)!!.run {
            // The name is qualified because inside run the bare name means the RecyclerView's own
            // adapter property.
            adapter = this@CategorySecondLiveListActivity.adapter
        }

        adapter?.setOnItemClickListener {
            RouterUtils.navigate(it.scheme)
        }

        loadCategories()
    }

    private fun loadCategories() {
        LiveApiNew.getCategorySecondList(
            true,
            categoryId ?: ""
        ).subscribeWith(object : ResultSubscriber<List<CategorySecondInfo>>() {
            override fun onSuccesses(categories: List<CategorySecondInfo>?) {
                super.onSuccesses(categories)

                // A null or empty result leaves the current list in place rather than clearing it.
                if (categories.isNullOrEmpty()) {
                    return
                }

                adapter?.setNewData(categories)
            }
        }).run {
            // The subscription is passed to addDisposable so the activity holds it.
            addDisposable(this)
        }
    }
}
