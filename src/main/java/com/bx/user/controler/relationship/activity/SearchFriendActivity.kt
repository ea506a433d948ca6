/*
 * Runs a friend search screen built around a pager that the user can't swipe. Submitting a
 * non-blank query writes it into the view model's searchKeyword. An observer then copies the
 * keyword back into the search bar and moves the pager to page 1. Clicking the search bar, or
 * reducing its text to blank, returns the pager to page 0. initView sets up the pager, loadData
 * builds the toolbar and search bar, and onViewReady registers the keyword observer.
 */
package com.bx.user.controler.relationship.activity

import android.text.Editable
import android.text.TextUtils
import android.widget.EditText
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.bx.core.base.BXBaseActivity
import com.bx.core.utils.KeyBoardUtil
import com.bx.user.R
import com.bx.user.controler.relationship.search.SearchFollowFriendFragmentsAdapter
import com.bx.user.controler.relationship.search.SearchFollowFriendViewModel
import com.velvatra.lux.utils.resColor
import com.velvatra.lux.utils.resString
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.lux.widget.toolbar.ToolbarItem

class SearchFriendActivity : BXBaseActivity() {

    /**
     * Created on first access through ViewModelProvider, so it is scoped to this activity and
     * outlives configuration changes.
     */
    private val viewModel: SearchFollowFriendViewModel by lazy {
        ViewModelProvider(this)
                .get(SearchFollowFriendViewModel::class.java)
    }

    override fun getLayoutId(): Int = R.layout.C0

    override fun initView() {
        super.initView()
        findViewById<LuxViewPager>(R.id.r6)?.run {
            adapter = SearchFollowFriendFragmentsAdapter(supportFragmentManager)
            // With swiping off, only the search callbacks and the keyword observer below change
            // the page.
            setScrollable(false)
        }
    }

    private fun initToolbar() {
        getToolbar()?.run {
            // The search bar lives inside this custom center view, so it is null if the view or
            // R.id.C3 is missing; the calls below use ?. for that reason.
            val centerView = this@SearchFriendActivity.getToolbar()?.setCustomView(R.layout.i0)
            val searchBar: LuxSearchBar? = centerView?.findViewById(R.id.C3)
            setImmersionType(0)
            val backItem = ToolbarItem(1, R.string.j0).also {
                it.setText(resString(R.string.i))
                it.setColor(resColor(R.color.s))
                it.setOnClickListener {
                    // Hides the keyboard before leaving, so it does not stay open over the
                    // previous screen.
                    KeyBoardUtil.hideKeyboard(this)
                    onBackPressed()
                }
            }
            addLeftItem(backItem)

            val searchItem = ToolbarItem(0, R.string.E).also {
                it.setColor(resources.getColor(R.color.t))
                it.setOnClickListener {
                    searchBar?.performSearch()
                }
            }
            addRightItem(searchItem)
            searchBar?.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
                override fun onClear(luxSearchBar: LuxSearchBar, editText: EditText) {}
                override fun onCancel(luxSearchBar: LuxSearchBar) {}
                override fun onSearchBarClick(luxSearchBar: LuxSearchBar) {
                    this@SearchFriendActivity.findViewById<LuxViewPager>(R.id.r6)!!.currentItem = 0
                }

                override fun onTextChanged(luxSearchBar: LuxSearchBar, editText: EditText, editable: Editable) {
                    // Only a blank result resets to page 0, so editing a query that still has text
                    // keeps page 1 showing.
                    if (editable.toString().trim().isEmpty()) this@SearchFriendActivity.findViewById<LuxViewPager>(R.id.r6)!!.currentItem = 0
                }

                override fun onSearch(luxSearchBar: LuxSearchBar, v: EditText, text: Editable): Boolean {
                    val key = text.toString().trim()
                    // A blank query is ignored, but the method still returns true, so the search
                    // action counts as handled.
                    if (TextUtils.isEmpty(key)) return true
                    // For example, typing "  tom " stores "tom", which fires the observer in
                    // onViewReady.
                    viewModel.searchKeyword.setValue(key)
                    luxSearchBar.hideKeyboard()
                    return true
                }
            })
        }
    }

    override fun loadData() {
        super.loadData()
        initToolbar()
    }

    override fun onViewReady() {
        super.onViewReady()
        // Writing the trimmed keyword back replaces what was typed, so surrounding spaces vanish
        // before the pager switches to page 1.
        viewModel.searchKeyword.observe(this, Observer {
            val keyword = it
            findViewById<LuxSearchBar>(R.id.C3)!!.setText(keyword)
            findViewById<LuxViewPager>(R.id.r6)!!.currentItem = 1
        })
    }

    override fun shouldShowToolbar(): Boolean = true

}
