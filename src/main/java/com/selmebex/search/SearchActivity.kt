/*
 * Hosts the search screen: a LuxSearchBar above a container, flSearchContainer, whose single
 * fragment is swapped as the user types and searches. It starts on HistorySearchFragment and shows
 * KeywordListFragment for non-blank typed text. A search shows SearchFragment when connected and
 * NetworkErrorFragment otherwise, and each fragment gets the text under the "keyword" argument
 * key. The SearchViewModel is created against this activity, so fragments that request it with the
 * activity get the same instance. Values of keywordLiveData lead to the same choice between result
 * and error, and each shown result is also stored through DatabaseHelper.
 */
package com.selmebex.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.soraka.trace.core.AppMethodBeat
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.database.DatabaseHelper
import com.mivomex.common.database.KeywordInfo
import com.mivomex.common.util.ActivityUtils
import com.mivomex.common.util.NetworkUtils
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@PageId(name = "PageId-AFAF8333")
class SearchActivity : UniverseBaseActivity() {

    companion object {

        /**
         * Builds an explicit intent for this activity from the caller's context and starts it; no
         * extras are added.
         */
        fun start(context: Context) {
            AppMethodBeat.i(1896)
            val activity = context
            val intent = Intent(activity, SearchActivity::class.java)
            activity.startActivity(intent)
            AppMethodBeat.o(1896)
        }
    }

    private lateinit var viewModel: SearchViewModel

    override fun getLayoutId(): Int {
        return R.layout.sc_activity_search
    }

    override fun initView() {
        AppMethodBeat.i(2005)
        super.initView()
        requireViewById<LuxSearchBar>(R.id.searchBar).requestFocus()
        // Assigned before observeKeyword runs below, which reads this lateinit field; moving it
        // later would throw UninitializedPropertyAccessException.
        viewModel = ViewModelProvider(this)[SearchViewModel::class.java]

        // Initial content of the container; the later show* calls replace it.
        ActivityUtils.replaceFragment(supportFragmentManager, HistorySearchFragment(), R.id.flSearchContainer)
        bindSearchBar()
        bindCancelClick()
        observeKeyword()
        AppMethodBeat.o(2005)
    }

    private fun bindCancelClick() {
        AppMethodBeat.i(2006)
        requireViewById<TextView>(R.id.tvCancel).setOnClickListener {
            //返回上一级页面
            AppMethodBeat.i(1978)
            finish()
            AutoTrackerHelper.onViewClick(it)
            AppMethodBeat.o(1978)
        }
        AppMethodBeat.o(2006)
    }

    private fun bindSearchBar() {
        AppMethodBeat.i(2007)
        val searchBar = requireViewById<LuxSearchBar>(R.id.searchBar)
        searchBar.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onClear(searchBar: LuxSearchBar, editText: EditText) {
            }

            override fun onCancel(searchBar: LuxSearchBar) {
            }

            override fun onTextChanged(
                searchBar: LuxSearchBar,
                editText: EditText,
                editable: Editable
            ) {
                AppMethodBeat.i(1972)
                // Emptiness is judged on the trimmed text, but KeywordListFragment receives the
                // untrimmed text; whitespace-only input leaves the current fragment in place.
                val keyword = editable.toString().trim()
                if (!TextUtils.isEmpty(keyword)) {
                    showKeywordList(editable.toString())
                }
                AppMethodBeat.o(1972)
            }

            fun onFocus(searchBar: LuxSearchBar, editText: EditText) {

            }

            override fun onSearch(
                searchBar: LuxSearchBar,
                editText: EditText,
                editable: Editable
            ): Boolean {
                AppMethodBeat.i(1971)
                // Trimmed first: "  cat " becomes "cat", which is checked, searched and saved;
                // blank input returns before any fragment change, keyboard hiding or tracking.
                var keyword = editable.toString()
                keyword = keyword.trim()
                if (TextUtils.isEmpty(keyword)) {
                    AppMethodBeat.o(1971)
                    return false
                }
                // Connectivity is checked at submit time; the keyword is passed to the error
                // fragment so that its retry can reuse it.
                if (NetworkUtils.isNetworkConnected()) {
                    showSearchResult(keyword)
                } else {
                    showNetworkError(keyword)
                }
                KeyboardUtil.hideKeyboard(requireViewById<LuxSearchBar>(R.id.searchBar))
                YppTracker.trackClick("211111", null)
                AppMethodBeat.o(1971)
                return false
            }

        })
        AppMethodBeat.o(2007)
    }

    private fun observeKeyword() {
        AppMethodBeat.i(2008)
        // Observed with this activity's lifecycle; each value is written into the search bar and
        // then routed like a submitted search, but without the blank check or keyboard hiding.
        viewModel.keywordLiveData.observe(this, Observer {
            AppMethodBeat.i(1929)
            requireViewById<LuxSearchBar>(R.id.searchBar).setText(it)
            val keyword = requireViewById<LuxSearchBar>(R.id.searchBar).getEditText().toString()
            if (NetworkUtils.isNetworkConnected()) {
                showSearchResult(keyword)
            } else {
                showNetworkError(keyword)
            }
            AppMethodBeat.o(1929)
        })
        AppMethodBeat.o(2008)
    }

    private fun showKeywordList(keyword: String) {
        AppMethodBeat.i(2009)
        val fragment = KeywordListFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        ActivityUtils.replaceFragment(
            supportFragmentManager,
            fragment,
            R.id.flSearchContainer
        )
        AppMethodBeat.o(2009)
    }

    private fun showSearchResult(keyword: String) {
        AppMethodBeat.i(2010)
        val searchFragment = SearchFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        searchFragment.arguments = bundle
        ActivityUtils.replaceFragment(
            supportFragmentManager,
            searchFragment,
            R.id.flSearchContainer
        )
        // Saved after the fragment replace, and only on this path, so a search that meets the
        // network error is stored only if a later search reaches here.
        saveKeyword(keyword)
        AppMethodBeat.o(2010)
    }

    private fun saveKeyword(keyWord: String) {
        AppMethodBeat.i(2011)
        val helper = DatabaseHelper()
        val info = KeywordInfo()
        info.keyword = keyWord
        helper.insertKeyword(info)
        AppMethodBeat.o(2011)
    }

    private fun showNetworkError(keyword: String) {
        AppMethodBeat.i(2012)
        val fragment = NetworkErrorFragment()
        val bundle = Bundle()
        bundle.putString("keyword", keyword)
        fragment.arguments = bundle
        ActivityUtils.replaceFragment(
            supportFragmentManager,
            fragment,
            R.id.flSearchContainer
        )
        AppMethodBeat.o(2012)
    }


    /**
     * Passes each window focus change to AppMethodBeat.at after the framework has handled it.
     */
    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
