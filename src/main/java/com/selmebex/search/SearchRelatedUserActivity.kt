/*
 * Shows the users who match a keyword, one page at a time. initView injects the route keyword,
 * builds the toolbar, wires the list and its observers, and only then starts the first search.
 * Both response streams from the view model go through onSearchResponse. It appends to the users
 * list that the lazily built adapter wraps, switches load-more on or off, and manages a single
 * end-of-list footer. Taps on avatars and follow buttons are handled per row, and the follow flag
 * is changed locally before the row is redrawn.
 */
package com.selmebex.search

import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.selmebex.search.data.response.SearchResponse
import com.selmebex.search.data.response.SearchUserInfo
import com.mivomex.common.base.UniverseBaseActivity
import com.velvatra.accountservice.AccountService
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import com.velvatra.tracker.autopoint.AutoTrackerHelper

@PageId(name = "PageId-4G955A97")
class SearchRelatedUserActivity : UniverseBaseActivity(), BaseQuickAdapter.RequestLoadMoreListener {

    private var viewModel: SearchViewModel? = null
    @JvmField
    var keyword: String = ""
    private val users = arrayListOf<SearchUserInfo>()
    /**
     * The adapter holds this same list, so rows are added by appending to users and notifying the
     * adapter.
     */
    private val adapterLazy = lazy { SearchUserAdapter(users) }

    override fun getLayoutId(): Int {
        return R.layout.sc_search_relate_user
    }

    override fun initView() {
        AppMethodBeat.i(3465)
        super.initView()
        // This must run before searchUsers on the last line of this method, or the search would
        // use the empty default keyword.
        ARouter.getInstance().inject(this)
        requireViewById<XxqLuxToolbar>(R.id.luxToolbar).addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AppMethodBeat.i(3407)
                onBackPressed()
                AutoTrackerHelper.onViewClick(v)
                AppMethodBeat.o(3407)
            }

        })).setDividerVisible(true).setTitle("相关用户")
        // This view model is scoped to the activity. The observers and every later request go
        // through this one instance.
        viewModel = ViewModelProvider(this).get(SearchViewModel::class.java)
        setupRecycler()
        observeViewModel()
        viewModel?.searchUsers(keyword)
        AppMethodBeat.o(3465)
    }

    private fun setupRecycler() {
        AppMethodBeat.i(3466)
        searchUserAdapter.setHeaderFooterEmpty(false, true)
        val recyclerView = requireViewById<RecyclerView>(R.id.rlvSearchUserList)
        recyclerView.setAdapter(searchUserAdapter)
        searchUserAdapter.setOnLoadMoreListener(this, recyclerView)
        // Load-more stays off until a response reports that it is not the last page.
        searchUserAdapter.setEnableLoadMore(false)
        searchUserAdapter.setOnItemClickListener(object : BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(3380)
                val item = adapter?.getData()?.get(position)
                if (item !is SearchUserInfo) {
                    // AppMethodBeat.o is called before the early return so that each i call is
                    // matched.
                    AppMethodBeat.o(3380)
                    return
                }
                ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", item.uid).navigation(this@SearchRelatedUserActivity)
                var map = HashMap<String, String>()
                map["targetUid"] = item.uid
                // The position is sent as its decimal text, so the fourth row gives "3". The
                // isRecommend value is always "-1" on this page.
                map["position"] = position.toString()
                map["isRecommend"] = "-1"
                map["searchContent"] = item.username
                YppTracker.trackClickWithParams("ElementId-6B3C6696", "PageId-4G955A97", map)
                AppMethodBeat.o(3380)
            }
        })
        searchUserAdapter.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, view: View?, position: Int) {
                AppMethodBeat.i(3384)
                val item = adapter?.getItem(position)
                if (item !is SearchUserInfo) {
                    AppMethodBeat.o(3384)
                    return
                }
                when (view?.getId()) {
                    R.id.ivAvatar -> {
                        // A user who is live and has a non-empty scheme opens that route.
                        // Otherwise the user's profile detail page opens, keyed by uid.
                        if (item.isLiving && !TextUtils.isEmpty(item.scheme)) {
                            ARouter.getInstance().build(item.scheme).navigation(this@SearchRelatedUserActivity)
                        } else {
                            ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", item.uid).navigation()
                        }
                    }
                    R.id.luxFollow -> {
                        handleFollow(item, adapter, position)
                    }
                }
                AppMethodBeat.o(3384)
            }
        })
        AppMethodBeat.o(3466)
    }

    /**
     * There are three outcomes. A logged-out user only gets the login flow, and nothing else
     * changes. A followed user gets a confirmation dialog first. An unfollowed user is followed at
     * once. In both follow paths the isFollow flag is flipped locally and the row is redrawn
     * without waiting for any result from the view model.
     */
    private fun handleFollow(info: SearchUserInfo, adapter: BaseQuickAdapter<Any?, BaseViewHolder>?, position: Int) {
        AppMethodBeat.i(3467)
        val accountService = AccountService.getInstance()
        if (!accountService.isLogin()) {
            AccountService.getInstance().login()
        } else if (info.isFollow) {
            LuxAlertDialog.Builder(this).setMessage("确定要取消关注该用户吗?").setNegativeButton("取消", DialogInterface.OnClickListener { dialog, which ->
                dialog.dismiss()
                AutoTrackerHelper.onDialogClick(dialog, which);
            }).setPositiveButton("确定", object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    AppMethodBeat.i(3127)
                    // On confirm, this passes the uid to the view model's loadSuggestions, then
                    // clears the local flag. Cancel only closes the dialog.
                    viewModel?.loadSuggestions(info.uid)

                    info.isFollow = false
                    adapter?.notifyItemChanged(position)
                    dialog?.dismiss()
                    AutoTrackerHelper.onDialogClick(dialog, which);
                    AppMethodBeat.o(3127)
                }

            }).show()
        } else {
            viewModel?.followUser(info.uid)

            info.isFollow = true
            adapter?.notifyItemChanged(position)
        }
        AppMethodBeat.o(3467)
    }

    private fun observeViewModel() {
        AppMethodBeat.i(3468)
        viewModel?.searchResponse?.observe(this, object : Observer<SearchResponse> {
            override fun onChanged(t: SearchResponse?) {
                AppMethodBeat.i(3201)
                // A null value on this LiveData throws here.
                handleResponse(t!!)
                AppMethodBeat.o(3201)
            }

            private fun handleResponse(t: SearchResponse) {
                AppMethodBeat.i(3203)
                onSearchResponse(t)
                AppMethodBeat.o(3203)
            }
        })

        // Both the general and the user-only response streams go through the same onSearchResponse
        // path.
        viewModel?.userSearchResponse?.observe(this, object : Observer<SearchResponse> {
            override fun onChanged(t: SearchResponse?) {
                AppMethodBeat.i(3281)
                handleResponse(t!!)
                AppMethodBeat.o(3281)
            }

            private fun handleResponse(t: SearchResponse) {
                AppMethodBeat.i(3282)
                onSearchResponse(t)
                AppMethodBeat.o(3282)
            }
        })

        // Any posted value, including false or null, only ends the loading state. This lets the
        // list stop its spinner and ask for more again.
        viewModel?.userSearchError?.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                AppMethodBeat.i(3343)
                handleReset(t)
                AppMethodBeat.o(3343)
            }

            private fun handleReset(t: Boolean?) {
                AppMethodBeat.i(3344)
                finishLoading()
                AppMethodBeat.o(3344)
            }

        })
        AppMethodBeat.o(3468)
    }

    private fun onSearchResponse(searchResponse: SearchResponse) {
        AppMethodBeat.i(3469)
        // The load-more switch is the inverse of lastUser.
        searchUserAdapter.setEnableLoadMore(!searchResponse.lastUser)
        val userList = searchResponse.user
        // The parameter named isMore receives lastUser. For example, a first page with lastUser
        // false turns load-more on and removes any footer. A later page with lastUser true turns
        // load-more off and adds the no-more footer.
        updateLoadMore(searchResponse.lastUser)
        // Results are appended, not replaced, so pages build up across load-more calls. Nothing in
        // this class clears the list.
        users.addAll(userList)
        searchUserAdapter.notifyDataSetChanged()
        finishLoading()

        AppMethodBeat.o(3469)
    }

    private fun finishLoading() {
        AppMethodBeat.i(3470)
        searchUserAdapter.loadMoreComplete()
        AppMethodBeat.o(3470)
    }

    private fun updateLoadMore(isMore: Boolean) {
        AppMethodBeat.i(3471)
        if (isMore) {
            // The footer-count check stops a second no-more footer from being added when repeated
            // responses both report the last page.
            if (searchUserAdapter.getFooterLayoutCount() == 0) {
                searchUserAdapter.addFooterView(NoMoreBottomView(this, null))
            }
        } else {
            searchUserAdapter?.removeAllFooterView()
        }
        AppMethodBeat.o(3471)
    }

    override fun onLoadMoreRequested() {
        AppMethodBeat.i(3472)
        // The keyword is resent each time. The paging position is left to the view model's
        // loadUserPage.
        viewModel?.loadUserPage(keyword)
        AppMethodBeat.o(3472)
    }

    private val searchUserAdapter: SearchUserAdapter
        get() {
            AppMethodBeat.i(3461)
            val value = adapterLazy.value
            AppMethodBeat.o(3461)
            return value
        }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Each window focus change, whether gained or lost, is passed to AppMethodBeat along with
        // this activity.
        AppMethodBeat.at(this, hasFocus)
    }
}
