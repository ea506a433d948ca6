/*
 * Shows live streams that match a search keyword, under a toolbar with a back button and a fixed
 * title. initView first runs the base setup, then fills keyword from the intent, then builds the
 * toolbar and finally adds a SearchLiveListFragment into the fl_main container. Injection happens
 * in initView rather than onCreate, so it must stay ahead of addSearchFragment, or the fragment
 * gets an empty keyword.
 */
package com.ixrovio.live.pages

import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.live.R
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.elralix.ui.util.ActivityUtils
import com.elralix.ui.base.BaseAppCompatActivity
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.autopoint.AutoTrackerHelper

class SearchLiveListActivity : BaseAppCompatActivity() {

    @JvmField
    var keyword: String = ""

    companion object {
    }

    override fun getLayoutId(): Int {
        return R.layout.live_search_results_activity
    }

    override fun initView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6128, 0).isSupported) {
            return
        }
        AppMethodBeat.i(58841)
        super.initView()
        ARouter.getInstance().inject(this)
        // The !! throws if the layout has no searchResultsToolbar view. The back item calls
        // onBackPressed and then reports the click to the tracker.
        findViewById<XxqLuxToolbar>(R.id.searchResultsToolbar)!!
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener { view ->
                AppMethodBeat.i(58840)
                this@SearchLiveListActivity.onBackPressed()
                AutoTrackerHelper.onViewClick(view)
                AppMethodBeat.o(58840)
            }))
            .setTitle("相关直播")

        addSearchFragment()
        AppMethodBeat.o(58841)
    }

    private fun addSearchFragment() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 6128, 1).isSupported) {
            return
        }
        AppMethodBeat.i(58842)
        var fragment = SearchLiveListFragment()
        val bundle = Bundle()
        // The fragment reads its query from the arguments key keyword, and an empty keyword is
        // passed on unchanged.
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        ActivityUtils.addFragmentToActivity(supportFragmentManager, fragment, R.id.fl_main)
        AppMethodBeat.o(58842)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(hasFocus), this, false, 6128, 4).isSupported) {
            return
        }
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
