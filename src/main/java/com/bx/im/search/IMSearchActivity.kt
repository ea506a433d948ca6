/*
 * Runs a two-page message search screen whose pager is not swipeable; the view model's count value
 * picks the page, with 1 showing the second page and any other value the first. The toolbar holds
 * a back item, a clear item and a custom search bar. Submitting a non-blank keyword switches to
 * page 1, publishes the keyword and saves it to history. Clearing empties the result list and
 * returns to page 0. The autoFocus flag decides whether the keyboard opens after the enter
 * animation, and searching, pausing or a history keyword turns it off.
 */
package com.bx.im.search

import android.text.Editable
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.core.app.ActivityCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.core.analytics.AliyunAnalyticUtils
import com.bx.core.base.BXBaseActivity
import com.bx.core.utils.KeyBoardUtil
import com.bx.im.R
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.utils.getResString
import com.velvatra.lux.widget.LuxSearchBar
import com.velvatra.lux.widget.LuxViewPager
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.annotation.PageId

@Route(path = "/message/search")
@PageId(name = "PageId-A2BFA2A9")
class IMSearchActivity : BXBaseActivity() {
    private val layoutId = R.layout.d
    /**
     * The view model is built on first read of viewModel, scoped to this activity.
     */
    private val viewModelLazy = lazy {
        ViewModelProvider(this).get(IMSearchViewModel::class.java)
    }

    val viewModel: IMSearchViewModel
        get() = viewModelLazy.value

    // 进场动画结束后是否激活搜索框
    private var autoFocus = true
    var searchBar:LuxSearchBar?=null

    override fun getLayoutId(): Int {
        return layoutId
    }

    override fun shouldShowToolbar(): Boolean {
        return true
    }

    override fun initView() {
        findViewById<LuxViewPager>(R.id.Za)!!.run {
            adapter = IMSearchFragmentsAdapter(supportFragmentManager)
        }
        findViewById<LuxViewPager>(R.id.Za)!!.run {
            isScrollable = false
            // With only two pages, a limit of 2 keeps both page fragments alive while currentItem
            // switches between them.
            offscreenPageLimit = 2
        }
        // 默认显示第一页
        viewModel.countLiveData.setValue(0)

        //toolbar
        val cancelToolbarMenu = ToolbarItem(0, R.string.O1).apply {
            setColor(getResColor(R.color.F))
            setOnClickListener(View.OnClickListener {
                // This only empties the search bar text. It does not reset the view model itself.
                searchBar?.setText("")
            })
        }
        getToolbar()?.run {
            this.addLeftItem(ToolbarItem(1, R.string.x2).apply {
                setText(getResString(R.string.Y1))
                setColor(getResColor(R.color.E))
                setOnClickListener(View.OnClickListener {
                    // The keyboard is hidden before leaving so it does not stay open over the
                    // previous screen.
                    KeyBoardUtil.hideKeyboard(this@IMSearchActivity)
                    onBackPressed()
                })
            })
            this.addRightItem(cancelToolbarMenu)
        }
        val searchBarView = getToolbar()?.setCustomView(R.layout.A0)
        searchBar = searchBarView?.findViewById(R.id.E6)
        searchBar?.setSearchBarListener(object : LuxSearchBar.SearchBarListener {
            override fun onSearchBarClick(luxSearchBar: LuxSearchBar) {

            }

            override fun onClear(
                luxSearchBar: LuxSearchBar,
                editText: EditText
            ) {
                // Clearing drops the old results and returns the pager to the first page.
                viewModel.resultListLiveData.setValue(null)
                viewModel.countLiveData.setValue(0)
            }

            override fun onTextChanged(
                luxSearchBar: LuxSearchBar,
                editText: EditText,
                editable: Editable
            ) {
            }

            override fun onSearch(luxSearchBar: LuxSearchBar, v: EditText, text: Editable): Boolean {
                val keyword = text.toString().trim()
                // Blank input is consumed without searching. For example, "  " trims to "" and
                // returns here.
                if (TextUtils.isEmpty(keyword)) {
                    return true
                }
                // A submit that arrives while the activity is finishing leaves the LiveData and
                // history untouched.
                if (isDestroyed || isFinishing) {
                    return true
                }
                viewModel.countLiveData.setValue(1)
                viewModel.keywordLiveData.setValue(keyword)
                viewModel.saveSearchHistory(keyword)

                // Once a search is made, a later enter-animation callback must not reopen the
                // keyboard.
                autoFocus = false
                luxSearchBar.hideKeyboard()
                return true
            }
        })
    }

    override fun onBackPressed() {
        super.onBackPressed()
        ActivityCompat.finishAfterTransition(this)
    }

    override fun onEnterAnimationComplete() {
        super.onEnterAnimationComplete()
        if (autoFocus) {
            // The keyboard opens 200 ms after the enter animation, and only while autoFocus is
            // still true.
            searchBar?.postDelayed(object : Runnable {
                override fun run() {
                    searchBar?.showKeyboard()
                }
            }, 200)
        }
    }

    override fun onViewReady() {
        super.onViewReady()
        // Observers are tied to this activity's lifecycle. A value set earlier, such as the
        // initial 0, is delivered once the observer is active.
        viewModel.countLiveData.observe(this, Observer(::onSearchTypeChanged))
        viewModel.historyLiveData.observe(this, Observer(::onKeywordChanged))
    }

    private fun onSearchTypeChanged(type: Int?) {
        // Only exactly 1 selects the second page. Any other value, null included, falls back to
        // page 0.
        if (type == 1) {
            findViewById<LuxViewPager>(R.id.Za)!!.run {
                currentItem = 1
            }
        } else {
            findViewById<LuxViewPager>(R.id.Za)!!.run {
                currentItem =0
            }
        }
    }

    private fun onKeywordChanged(keyword: String?) {
        // A keyword from history fills the bar, so the keyboard is not auto-opened over it.
        autoFocus = false
        searchBar?.setText(keyword)
    }

    override fun onResume() {
        super.onResume()
        // This page-start call is paired with the page-end call in onPause under the same id as
        // the PageId annotation.
        AliyunAnalyticUtils.ignoredPageStart("PageId-A2BFA2A9")
    }

    override fun onPause() {
        super.onPause()
        // After a pause, coming back must not auto-open the keyboard.
        autoFocus = false
        AliyunAnalyticUtils.ignoredPageEnd("PageId-A2BFA2A9")
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }
}
