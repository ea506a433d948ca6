/*
 * Shows keyword hints for the text that the activity passes in the "keyword" argument, and reacts
 * to a tapped hint. It shares the activity-scoped SearchViewModel: initData asks it to load hints
 * for the keyword, then observes keywordHints and replaces the adapter's list on each emission. A
 * tapped hint with a non-empty scheme is opened through ARouter; any other hint hands its nickname
 * to updateKeyword.
 */
package com.selmebex.search

import android.text.TextUtils
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.selmebex.search.data.response.SearchKeyWordInfo
import com.mivomex.common.base.UniverseBaseFragment
import com.elralix.ui.widget.kpswitch.util.KeyboardUtil
import com.velvatra.tracker.annotation.PageId

@PageId(name = "801b9465-45b5-4874-9fe9-4eb372cb919a")
class KeywordListFragment : UniverseBaseFragment() {

    init {
        AppMethodBeat.i(1781)
        AppMethodBeat.o(1781)
    }

    private val keywordAdapter: KeywordListAdapter by lazy {
        KeywordListAdapter()
    }

    private var viewModel: SearchViewModel? = null

    override fun getLayoutId(): Int {
        return R.layout.sc_fragment_keyword_list
    }

    override fun initData() {
        AppMethodBeat.i(1780)
        super.initData()

        val keyword = arguments?.getString("keyword") ?: ""
        // Null when the fragment has no activity; every later viewModel call is then skipped by
        // the safe calls.
        viewModel = activity?.run {
            ViewModelProvider(this).get(SearchViewModel::class.java)
        }


        // Set before the adapter is attached, so the first bind already highlights against this
        // keyword.
        keywordAdapter.setKeyword(keyword)
        //初始化 RecyclerView
        val recyclerView = requireView().requireViewById<RecyclerView>(R.id.rlvKeyword)
        recyclerView.adapter = keywordAdapter

        viewModel?.loadKeywordHints(keyword)
        viewModel?.keywordHints?.observe(this, Observer {
            AppMethodBeat.i(1700)
            keywordAdapter.setNewData(it)
            AppMethodBeat.o(1700)
        })

        keywordAdapter.setOnItemClickListener { adapter, view, position ->
            AppMethodBeat.i(1716)
            KeyboardUtil.hideKeyboard(view)
            // A null item, or a scheme that is null or "", falls through to updateKeyword with the
            // nickname, or with "" if there is none.
            val data = keywordAdapter.getItem(position) as SearchKeyWordInfo?
            data?.scheme?.let {
                if (!TextUtils.isEmpty(it)) {
                    ARouter.getInstance().build(it).withBoolean("displayCategory", true).navigation()
                    // The trace exit is written before the early return, so every path leaves with
                    // a matching o call.
                    AppMethodBeat.o(1716)
                    return@setOnItemClickListener
                }
            }
            viewModel?.updateKeyword(data?.nickname ?: "")
            AppMethodBeat.o(1716)
        }

        AppMethodBeat.o(1780)
    }

    override fun onDestroyView() {
        AppMethodBeat.i(1787)
        super.onDestroyView()
        AppMethodBeat.o(1787)
    }
}
