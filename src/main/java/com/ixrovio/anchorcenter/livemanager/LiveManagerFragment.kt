/*
 * Shows a pull-to-refresh list of room managers whose data comes from LiveManagerViewModel, with
 * an empty view, a loading/error view and per-row actions. initViews creates the view model.
 * initData then builds the adapter and loading view, attaches the refresh listener and subscribes
 * to three LiveData streams. lazyLoad calls autoRefresh, whose onRefresh callback asks the view
 * model to load; results come back only through the observers. Each method returns early when
 * PatchDispatcher.dispatch reports the call as supported, and otherwise brackets its body with
 * AppMethodBeat.i/o calls that share one id.
 */
package com.ixrovio.anchorcenter.livemanager

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.anchorcenter.R
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.basemoments.util.PackageUtils
import com.elralix.ui.base.BaseFragment
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.avenger.base.PatchResult
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.paradigm.dataview.ListUtil
import com.velvatra.paradigm.dataview.LoadingView
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener

internal class LiveManagerFragment : BaseFragment() {

    /**
     * Paging cursor that onRefresh resets to "0" before each reload.
     */
    private var cursor: String? = "0"
    /**
     * Stays null until initViews runs, so every `viewModel?.` call before that does nothing.
     */
    private var viewModel: LiveManagerViewModel? = null

    private var adapter: LiveManagerListAdapter? = null
    /**
     * A DefaultLoadingView that setupLoadingView adds to content_layout; it is shown only when a
     * load fails on an empty list.
     */
    private var loadingView: LoadingView? = null

    override fun getLayoutId(): Int {
        return R.layout.anchorcenter_fragment_live_manager
    }

    override fun initViews() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 0).isSupported) {
            return
        }
        AppMethodBeat.i(8954)
        super.initViews()
        // Passing the fragment to ViewModelProvider makes the fragment the store owner, so the
        // view model outlives view recreation.
        viewModel = ViewModelProvider(this).get(LiveManagerViewModel::class.java)
        AppMethodBeat.o(8954)
    }

    override fun initData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 1).isSupported) {
            return
        }
        AppMethodBeat.i(8956)
        super.initData()
        // Must run before observeData, because the observers write into adapter and a null adapter
        // would drop updates without any error.
        setupRecyclerView()

        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener)

        // Subscribes after the adapter and loading view exist, so the first emission has somewhere
        // to go.
        observeData()
        AppMethodBeat.o(8956)
    }

    override fun onDestroyView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 2).isSupported) {
            return
        }
        AppMethodBeat.i(8959)
        // Detaches the listener while the view still exists, so the refresh layout no longer holds
        // this fragment's listener object once the view is torn down.
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.setOnRefreshLoadMoreListener(null)
        super.onDestroyView()
        AppMethodBeat.o(8959)
    }

    private fun setupRecyclerView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 3).isSupported) {
            return
        }
        AppMethodBeat.i(8962)
        // Starts with null data; rows arrive later through setNewData in the liveManagerList
        // observer.
        adapter = LiveManagerListAdapter(null)
        view?.findViewById<RecyclerView>(com.ixrovio.anchorcenter.R.id.rlvLiveManager)?.adapter =
            adapter
        adapter?.setOnItemChildClickListener(onItemChildClickListener)
        // bindToRecyclerView is given the same RecyclerView, looked up a second time.
        adapter?.bindToRecyclerView(view?.findViewById<RecyclerView>(com.ixrovio.anchorcenter.R.id.rlvLiveManager))
        adapter?.setEmptyView(createEmptyView())
        // The empty view is registered but disabled, so it does not flash before the first load;
        // the observers turn it on only when the data is empty.
        adapter?.isUseEmpty(false)
        // Runs last because it calls requireView to attach the loading view to content_layout.
        setupLoadingView()
        AppMethodBeat.o(8962)
    }

    private fun createEmptyView(): View {
        val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 4)
        if (result.isSupported) {
            return result.result as View
        }
        AppMethodBeat.i(8963)
        // With a null root, the layout params of the inflated root element are not applied at
        // inflation time.
        val emptyView = LayoutInflater.from(requireContext()).inflate(com.ixrovio.anchorcenter.R.layout.anchorcenter_list_empty_view, null)
        emptyView.requireViewById<TextView>(com.ixrovio.anchorcenter.R.id.tvEmptyDescription).text = "你还没有设置房管"
        AppMethodBeat.o(8963)
        return emptyView
    }

    private fun setupLoadingView() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 5).isSupported) {
            return
        }
        AppMethodBeat.i(8964)
        loadingView = DefaultLoadingView(requireContext())
        loadingView?.setRetryHandler(object : DataRetryHandler {
            override fun doDataRetry() {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1185, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8929)
                // Retrying goes through autoRefresh rather than calling reloadData directly, so
                // the refresh indicator shows and onRefresh resets the cursor and view visibility.
                requireView().requireViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
                    .autoRefresh()
                AppMethodBeat.o(8929)
            }
        })
        val params = RelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // The loading view wraps its content and sits centered in the RelativeLayout
        // content_layout.
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        requireView().requireViewById<RelativeLayout>(R.id.content_layout)
            .addView(loadingView as View, params)
        AppMethodBeat.o(8964)
    }

    private fun observeData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 6).isSupported) {
            return
        }
        AppMethodBeat.i(8966)
        // The fragment is the lifecycle owner, so changes are delivered only while the fragment is
        // at least started.
        viewModel?.liveManagerList?.observe(this, object : Observer<ArrayList<LiveManagerInfo>?> {
            override fun onChanged(list: ArrayList<LiveManagerInfo>?) {
                AppMethodBeat.i(8932)
                updateList(list)
                AppMethodBeat.o(8932)
            }

            private fun updateList(list: ArrayList<LiveManagerInfo>?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(list), this, false, 1186, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8933)
                // Stops both the refresh and load-more indicators, whichever gesture started the
                // load.
                finishRefreshAndLoadMore()
                // Sets the empty flag before setNewData, so a null or empty list shows the empty
                // view and a non-empty list hides it; for example, an empty ArrayList calls
                // isUseEmpty(true).
                adapter?.isUseEmpty(list.isNullOrEmpty())
                adapter?.setNewData(list)
                AppMethodBeat.o(8933)
            }
        })

        // 房管移除后，移除列表项，并判断空状态提示
        viewModel?.removedPosition?.observe(this, object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                AppMethodBeat.i(8934)
                updateRemovedPosition(integer)
                AppMethodBeat.o(8934)
            }

            // The value is the adapter position that was passed to unblockUser when the row's
            // button was tapped.
            private fun updateRemovedPosition(integer: Int?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(integer), this, false, 1187, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8935)
                // A null position leaves the list unchanged.
                if (integer == null) {
                    AppMethodBeat.o(8935)
                    return
                }
                adapter?.remove(integer)
                // Removing the last row, for example position 0 of a one-item list, leaves size 0
                // and turns the empty view on.
                adapter?.isUseEmpty(adapter?.data?.size == 0)
                // Rebinds every row, so the remaining rows report positions that match the
                // shrunken data on later clicks.
                adapter?.notifyDataSetChanged()
                AppMethodBeat.o(8935)
            }
        })

        observeLoadState()

        AppMethodBeat.o(8966)
    }

    private fun observeLoadState() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 7).isSupported) {
            return
        }
        AppMethodBeat.i(8967)
        // Only a false value leads to a visible change; see showErrorState.
        viewModel?.loadSuccess?.observe(this, object : Observer<Boolean?> {
            override fun onChanged(loadState: Boolean?) {
                AppMethodBeat.i(8937)
                updateLoadState(loadState)
                AppMethodBeat.o(8937)
            }

            private fun updateLoadState(loadState: Boolean?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(loadState), this, false, 1188, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8938)
                showErrorState(loadState)
                AppMethodBeat.o(8938)
            }
        })
        AppMethodBeat.o(8967)
    }

    override fun lazyLoad() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 8).isSupported) {
            return
        }
        AppMethodBeat.i(8968)
        super.lazyLoad()
        // The first fetch happens here, by way of autoRefresh, onRefresh and reloadData.
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.autoRefresh()
        AppMethodBeat.o(8968)
    }

    private fun showErrorState(loadState: Boolean?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(loadState), this, false, 1191, 9).isSupported) {
            return
        }
        AppMethodBeat.i(8969)
        // A null or true result returns at once; only false goes on.
        if (loadState == null || loadState) {
            AppMethodBeat.o(8969)
            return
        }
        finishRefreshAndLoadMore()
        // If rows are already shown, a failed load only stops the indicators; for example, a
        // failed refresh over 3 rows keeps all 3 visible.
        if (ListUtil.isNotEmpty(adapter?.data)) {
            AppMethodBeat.o(8969)
            return
        }
        loadingView?.setErrorState(null)
        (loadingView as View).visibility = View.VISIBLE
        view?.findViewById<RecyclerView>(com.ixrovio.anchorcenter.R.id.rlvLiveManager)?.visibility =
            View.GONE

        // Load-more stays off while the error view is shown.
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.setEnableLoadMore(false)
        AppMethodBeat.o(8969)
    }

    private fun finishRefreshAndLoadMore() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 10).isSupported) {
            return
        }
        AppMethodBeat.i(8970)
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.finishRefresh()
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.finishLoadMore()
        AppMethodBeat.o(8970)
    }

    // 重新加载数据
    private fun reloadData() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1191, 11).isSupported) {
            return
        }
        AppMethodBeat.i(8971)
        // The loaded data is not returned here; it reaches the UI through the liveManagerList and
        // loadSuccess observers.
        viewModel?.loadLiveManagers()
        // Load-more is disabled after every reload.
        view?.findViewById<SmartRefreshLayout>(com.ixrovio.anchorcenter.R.id.sRefreshLayout)
            ?.setEnableLoadMore(false)
        AppMethodBeat.o(8971)
    }

    private val onItemChildClickListener =
        object : BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<*, *>,
                view: View,
                position: Int
            ) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(adapter, view, position), this, false, 1189, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8939)
                // The adapter parameter is BaseQuickAdapter<*, *>, so the item is untyped and must
                // be checked with `is` before use.
                val item = adapter.data[position]
                if (item is LiveManagerInfo) {
                    // 解除房管
                    if (view.id == com.ixrovio.anchorcenter.R.id.tvRelieve) {
                        // Passes the position along with the uid so the view model can later emit
                        // it on removedPosition and this row is removed.
                        viewModel?.unblockUser(item.uid,position)
                    }
                    // 跳转用户详情
                    else if (view.id == com.ixrovio.anchorcenter.R.id.ivPanelItem) {
                        // The route depends on PackageUtils.isSecondaryApp; only the secondary
                        // route also passes a businessSource extra.
                        if (PackageUtils.isSecondaryApp()) {
                            ARouter.getInstance().build("/user/detail")
                                .withString("uid", item.uid)
                                .withString("businessSource", "PageId-H89A69BG").navigation()
                        } else {
                            ARouter.getInstance().build("/userCenter/personal/detail")
                                .withString("uid", item.uid).navigation()
                        }
                    }
                }
                AppMethodBeat.o(8939)
            }
        }

    private val onRefreshLoadMoreListener =
        object : OnRefreshLoadMoreListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout), this, false, 1190, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(8944)
                // 下拉刷新
                if (!isAdded) {
                    AppMethodBeat.o(8944)
                    return
                }
                // Resets paging and restores the list over any error view that showErrorState left
                // visible, then reloads.
                cursor = "0"
                view?.findViewById<RecyclerView>(com.ixrovio.anchorcenter.R.id.rlvLiveManager)?.visibility = View.VISIBLE
                (loadingView as? View)?.visibility = View.GONE
                reloadData()

                AppMethodBeat.o(8944)
            }

            override fun onLoadMore(refreshLayout: RefreshLayout) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(refreshLayout), this, false, 1190, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(8945)
                // 加载更多
                if (!isAdded) {
                    AppMethodBeat.o(8945)
                    return
                }
                // Restores list visibility and hides the loading view as onRefresh does, but
                // leaves the cursor as it is.
                view?.findViewById<RecyclerView>(com.ixrovio.anchorcenter.R.id.rlvLiveManager)?.visibility = View.VISIBLE
                (loadingView as? View)?.visibility = View.GONE
                AppMethodBeat.o(8945)
            }
        }

    companion object {
        fun newInstance(): LiveManagerFragment {
            val result: PatchResult = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 1184, 0)
            if (result.isSupported) {
                return result.result as LiveManagerFragment
            }
            AppMethodBeat.i(8927)
            // The fragment gets an empty argument Bundle.
            val args = Bundle()
            val fragment = LiveManagerFragment()
            fragment.arguments = args
            AppMethodBeat.o(8927)
            return fragment
        }
    }
}
