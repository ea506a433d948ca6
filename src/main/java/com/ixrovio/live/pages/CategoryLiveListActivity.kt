/*
 * Shows the live streams of one category under a toolbar with a back button. onCreate fills the
 * public fields from the launching intent before calling super.onCreate. initView then uses those
 * fields to title the toolbar, attach tracker extras and build a CategoryLiveListFragment that
 * fills the flLiveCategoryList container. The fields must be set before initView runs, or the
 * title and the fragment get the empty defaults.
 */
package com.ixrovio.live.pages

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.live.pages.community.CategoryLiveListFragment
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.elralix.ui.base.BaseAppCompatActivity
import com.elralix.ui.util.ActivityUtils
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@PageId(name = "PageId-274BAGEG")
class CategoryLiveListActivity : BaseAppCompatActivity() {

    @JvmField
    var categoryId: String = ""

    @JvmField
    var categoryName: String = ""

    @JvmField
    var source: Int = 0

    @JvmField
    var displayCategory: Boolean = false

    /**
     * Read from the referPage extra. It is reported to the tracker under the key source, unlike
     * the source field, which only reaches the fragment.
     */
    @JvmField
    var referPage: Int = 0

    override fun getLayoutId(): Int {
        return R.layout.live_activity_category_live_list
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6114, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58791)
        findViewById<XxqLuxToolbar>(R.id.categoryLiveListToolbar)!!
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { view ->
                AppMethodBeat.i(58790)
                this@CategoryLiveListActivity.onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58790)
            }))
            .setTitle(categoryName)

        // For example, categoryId "12" and referPage 3 give the extras {categoryId=12, source=3}.
        val bundle = hashMapOf<String, String>()
        bundle["categoryId"] = categoryId.toString()
        bundle["source"] = referPage.toString()
        YppTracker.addActivityExtras(this, bundle)

        val fragment = CategoryLiveListFragment.newInstance(categoryId, source, displayCategory)
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.flLiveCategoryList)

        AppMethodBeat.o(58791)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(savedInstanceState), this, false, 6114, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58792)
        // Injection comes first in onCreate, so the fields hold the route values before the base
        // class's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        AppMethodBeat.o(58792)
    }

    override fun onResume() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6114, 2).isSupported) {
            return
        }
        AppMethodBeat.i(58793)
        super.onResume()
        AppMethodBeat.o(58793)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 6114, 5).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
