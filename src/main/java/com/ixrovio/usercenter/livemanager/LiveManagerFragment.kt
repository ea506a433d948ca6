/*
 * Shows one of three user lists for a live room, picked by the "type" argument: room managers,
 * muted users or kicked users. A refresh resets the paging anchor and calls loadData, which asks
 * LiveManagerViewModel for the list that matches the type. Results come back through LiveData
 * observers that replace or extend the adapter's items, and muted and kicked requests page by
 * passing the current anchor. Tapping a row's relieve button records that row in pendingRemovals
 * before the view model is called, and the removedPosition observer removes it later. Any loading
 * state that reports false ends refreshing and, if the list is empty, shows the error view.
 */
package com.ixrovio.usercenter.livemanager

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.usercenter.data.response.MuteInfo
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.paradigm.dataview.ListUtil
import com.velvatra.paradigm.dataview.LoadingView
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.uc_fragment_live_manager.*

class LiveManagerFragment : BaseFragment() {

    private lateinit var liveManagerListAdapter: LiveManagerListAdapter
    // Assigned in initViewModel; observeViewModel reads it, so it must be set before onInitViews
    // runs.
    private lateinit var liveManagerViewModel: LiveManagerViewModel
    private lateinit var loadingStateView: LoadingView
    // 1: room managers, 2: muted users, 3: kicked users
    private var type: Int = 0
    // Paging cursor sent with muted and kicked requests; "0" marks the first page, and onRefresh
    // resets it to that value.
    private var anchor = "0"
    // Rows whose relieve action is in flight, keyed by the position passed to the view model.
    private val pendingRemovals = ArrayList<Pair<Int, Any>>()

    override fun getLayoutId() = R.layout.uc_fragment_live_manager

    override fun initViewModel() {
        super.initViewModel()
        liveManagerViewModel = ViewModelProvider(this).get(LiveManagerViewModel::class.java)
    }

    override fun onInitViews() {
        super.onInitViews()
        // arguments must be set or the !! throws; a missing "type" gives 0, which loadData and
        // createEmptyView treat like the manager list through their else branches.
        type = arguments!!.getInt("type", 0)
        initAdapter()
        sRefreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener)
        observeViewModel()
    }

    private fun initAdapter() {
        liveManagerListAdapter = LiveManagerListAdapter(null, type)
        rlvLiveManager.adapter = liveManagerListAdapter
        liveManagerListAdapter.setOnItemChildClickListener(onItemChildClickListener)
        liveManagerListAdapter.c(rlvLiveManager)
        liveManagerListAdapter.e(createEmptyView())
        liveManagerListAdapter.g(false)
        initLoadingView()
    }

    private fun createEmptyView(): View {
        val emptyView = LayoutInflater.from(context).inflate(R.layout.uc_list_empty_view, null)
        val tvEmptyDescription = emptyView.findViewById<TextView>(R.id.tvEmptyDescription)
        // The message is chosen by type, so types 0 and 1 share the manager text.
        tvEmptyDescription.text = when (type) {
            2 -> "当前没有人被禁言"
            3 -> "当前没有人被踢出直播间"
            else -> "你还没有设置房管"
        }
        return emptyView
    }

    private fun initLoadingView() {
        loadingStateView = DefaultLoadingView(context)
        loadingStateView.setRetryHandler(object : DataRetryHandler {
            override fun doDataRetry() {
                // Retry repeats the same sRefreshLayout call that onLazyLoad makes, so a retry
                // starts the same path as the first load.
                sRefreshLayout.h()
            }
        })
        val layoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT)
        content_layout.addView(loadingStateView as View, layoutParams)
    }

    private fun observeViewModel() {
        liveManagerViewModel.managerList.observe(this, object : Observer<ArrayList<LiveManagerInfo>> {
            override fun onChanged(t: ArrayList<LiveManagerInfo>?) {
                updateList(t)
            }

            private fun updateList(t: ArrayList<LiveManagerInfo>?) {
                // finishRefreshing runs on every emission, even a null one, so the refresh
                // indicators stop before the list is changed.
                finishRefreshing()
                liveManagerListAdapter.g(t.isNullOrEmpty())
                liveManagerListAdapter.c(t)
            }

        })
        liveManagerViewModel.muteInfo.observe(this, object : Observer<MuteInfo> {
            override fun onChanged(t: MuteInfo?) {
                updateMuteInfo(t)
            }

            private fun updateMuteInfo(muteInfo: MuteInfo?) {
                finishRefreshing()
                // A null result on the first page clears the list state; on a later page it only
                // ends refreshing and keeps what is shown.
                if (muteInfo == null) {
                    if (anchor == "0") {
                        liveManagerListAdapter.g(true)
                        liveManagerListAdapter.t_()
                    }
                    return
                }
                // Anchor "0" means this response is the first page, so it replaces the items; any
                // other anchor appends them. For example, a refresh sends "0" and gets anchor "42"
                // with end false: the list is replaced, anchor becomes "42", and the next load
                // more sends "42" and appends.
                if (anchor == "0") {
                    liveManagerListAdapter.g(muteInfo.list.isEmpty())
                    liveManagerListAdapter.c(muteInfo.list)
                } else {
                    liveManagerListAdapter.a(muteInfo.list)
                }
                // A missing anchor in the response falls back to "0".
                anchor = if (muteInfo.anchor != null) muteInfo.anchor!! else "0"
                sRefreshLayout.b(!muteInfo.end)
                updateLoadMoreFooter(!muteInfo.end)
            }
        })
        liveManagerViewModel.removedPosition.observe(this, object : Observer<Int> {
            override fun onChanged(t: Int?) {
                updateRemovedPosition(t)
            }

            private fun updateRemovedPosition(t: Int?) {
                if (t == null) return
                // Only a position this fragment recorded is handled; an unknown or repeated
                // position returns early.
                val pending = pendingRemovals.firstOrNull { it.first == t } ?: return
                pendingRemovals.remove(pending)
                // The row is found again by its item, not by the stored position, because earlier
                // removals can shift positions; if the item is no longer in the list, nothing is
                // removed.
                val index = liveManagerListAdapter.u().indexOf(pending.second)
                if (index < 0) return
                liveManagerListAdapter.j(index)
                liveManagerListAdapter.g(liveManagerListAdapter.u().size == 0)
                liveManagerListAdapter.t_()
            }
        })
        observeLoadingStates()
    }

    private fun observeLoadingStates() {
        liveManagerViewModel.muteState.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                onMuteStateChanged(t)
            }

            private fun onMuteStateChanged(t: Boolean?) {
                updateLoadingState(t)
            }

        })
        liveManagerViewModel.managerLoaded.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                onManagerLoadedChanged(t)
            }

            private fun onManagerLoadedChanged(t: Boolean?) {
                updateLoadingState(t)
            }

        })
        liveManagerViewModel.unmuteState.observe(this, object : Observer<Boolean> {
            override fun onChanged(t: Boolean?) {
                onUnmuteStateChanged(t)
            }

            private fun onUnmuteStateChanged(t: Boolean?) {
                updateLoadingState(t)
            }

        })
    }

    override fun onLazyLoad() {
        super.onLazyLoad()
        sRefreshLayout.h()
    }

    private fun updateLoadingState(state: Boolean?) {
        // Only an explicit false acts here; true and null are ignored.
        if (state != null && !state) {
            finishRefreshing()
            // When items are already shown they stay visible and only refreshing ends; the error
            // view appears only over an empty list.
            if (ListUtil.isNotEmpty(liveManagerListAdapter.u())) return
            loadingStateView.setErrorState(null)
            (loadingStateView as View).visibility = View.VISIBLE
            rlvLiveManager.visibility = View.GONE
            sRefreshLayout.b(false)
        }
    }

    private fun finishRefreshing() {
        sRefreshLayout.f()
        sRefreshLayout.e()
    }

    private fun loadData() {
        when (type) {
            1 -> {
                liveManagerViewModel.loadManagers()
                // The manager list is loaded in one request and never pages.
                sRefreshLayout.b(false)
            }
            2 -> {
                // Muted and kicked loads pass anchor, which onRefresh has just set to "0".
                liveManagerViewModel.loadMuteInfo(anchor)
            }
            3 -> {
                liveManagerViewModel.loadUnmuteInfo(anchor)
            }
            else -> {
                liveManagerViewModel.loadManagers()
                sRefreshLayout.c(false)
                sRefreshLayout.b(false)
            }
        }
    }

    private fun updateLoadMoreFooter(hasMore: Boolean) {
        if (hasMore) {
            liveManagerListAdapter.E()
        } else {
            if (liveManagerListAdapter.w() == 0) {
                // The no-more footer is added only when the list is finished, w() returns 0 and
                // more than 15 items are shown; with 16 items it is added, with 10 it is not.
                if (liveManagerListAdapter.u().size > 15 && context != null) {
                    liveManagerListAdapter.c(NoMoreBottomView(context!!, null))
                }
            }
        }
    }

    private val onItemChildClickListener = object :BaseQuickAdapter.OnItemChildClickListener{
        override fun onItemChildClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>?, view: View, position: Int) {
            // position indexes the adapter's current items, and the same position is later matched
            // in pendingRemovals.
            val item = adapter!!.u()[position]
            if (item is LiveManagerInfo) {
                if (view.id == R.id.tvRelieve) {
                    // The row is recorded before the request, so the removedPosition observer can
                    // find it when the view model reports this position.
                    if (type in 1..3) pendingRemovals.add(Pair(position, item))
                    when (type) {
                        // The position is passed so the view model can report it back through
                        // removedPosition, which takes the item tapped there out of the adapter.
                        1 -> liveManagerViewModel.removeAdmin(item.uid, position)
                        2 -> liveManagerViewModel.unmuteUser(item.uid, position)
                        3 -> liveManagerViewModel.removeKickedUser(item.uid, position)
                    }
                } else if (view.id == R.id.ivLiveAvatar) {
                    // Tapping the avatar opens the personal detail route with the row's uid.
                    ARouter.getInstance().build("/userCenter/personal/detail").withString("uid", item.uid).navigation()
                }
            }
        }

    }

    private val onRefreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        override fun onLoadMore(refreshLayout: RefreshLayout) {
            // Showing the list and hiding the loading view clears any earlier error state before
            // the next page is requested.
            rlvLiveManager.visibility = View.VISIBLE
            (loadingStateView as View).visibility = View.GONE
            // Every type except 2 takes the loadUnmuteInfo branch, with the anchor left by the
            // last page.
            if (type == 2) {
                liveManagerViewModel.loadMuteInfo(anchor)
            } else {
                liveManagerViewModel.loadUnmuteInfo(anchor)
            }

        }

        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Resetting anchor makes the next response count as the first page, so the muteInfo
            // observer replaces the list rather than appending to it.
            anchor = "0"
            rlvLiveManager.visibility = View.VISIBLE
            (loadingStateView as View).visibility = View.GONE
            loadData()
        }

    }

    companion object
}
