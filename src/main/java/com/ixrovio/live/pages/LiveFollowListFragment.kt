/*
 * Shows followed live rooms in a two-column grid fed by a LiveHomeLiveModel, whose itemsLiveData
 * observer copies each non-empty result into the items list that backs the adapter. Loading starts
 * when the page becomes visible with an empty list, on pull-to-refresh, on retry from the loading
 * view, when the countdown fires, and on login or logout; load-more asks the model for more follow
 * data. Exposure is reported per item through the adapter's expose listener, and for the whole
 * visible range on visibility or resume unless a preview or auto-play flag swallows that pass.
 * Clicks are routed by item type to room navigation, scheme routing or a model refresh.
 */
package com.ixrovio.live.pages

import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.baselive.utils.CommonUtils
import com.ixrovio.live.R
import com.ixrovio.live.pages.api.viewmodel.HomeBaseViewModel
import com.ixrovio.live.pages.api.viewmodel.LiveHomeLiveModel
import com.ixrovio.live.pages.tools.HomeCountDownHelper
import com.ixrovio.live.pages.tools.HomeTraceTools
import com.ixrovio.live.pages.view.LiveFollowItemDecoration
import com.ixrovio.live.utils.ListUtil
import com.ixrovio.lux.live.MultiItemLiveAdapter
import com.ixrovio.lux.live.data.HomeItemInfo
import com.ixrovio.lux.live.data.HomeSimpleRoomInfo
import com.ixrovio.lux.live.track.ExposeListener
import com.ixrovio.userinfo.provider.UserManager
import com.velvatra.accountservice.AccountListener
import com.velvatra.accountservice.AccountService
import com.velvatra.accountservice.IAccountService
import com.velvatra.accountservice.LoginType
import com.velvatra.adapter.BaseMultiItemQuickAdapter
import com.velvatra.adapter.BaseQuickAdapter
import com.velvatra.adapter.BaseViewHolder
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.live_main_fragment_follow_list.*
import java.util.concurrent.TimeUnit

/**
 * Describe:直播间关注tab页面
 */
@PageId(name = "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
class LiveFollowListFragment : BaseLivePageFragment(), AccountListener {
    /**
     * Empty/error view added centred in content_layout; it is shown only when a load returns
     * nothing while the adapter is also empty, and hidden again when a refresh starts.
     */
    private var loadingView: DefaultLoadingView? = null
    private var liveModel: LiveHomeLiveModel? = null
    private var adapter: MultiItemLiveAdapter? = null
    private var layoutManager: GridLayoutManager? = null
    /**
     * The adapter is built on this exact list, so observeData replaces its contents in place and
     * notifies rather than assigning a new list.
     */
    private val items = ArrayList<HomeItemInfo>()

    override fun getLayoutId(): Int = R.layout.live_main_fragment_follow_list

    private fun initViewModel() {
        liveModel = ViewModelProvider(this).get(LiveHomeLiveModel::class.java)
    }

    override fun initViews() {
        // The model is created before super.initViews() so the viewModel override already returns
        // it if the base setup reads it.
        initViewModel()
        super.initViews()
        // Registered here and removed in onDestroy(). Login and logout both reload the list for the new
        // account state.
        AccountService.getInstance().addListener(this)
        // setupRecyclerView must run before setupExposeListener, because the listener is attached
        // through adapter?. and would be silently skipped while the adapter is still null.
        setupRecyclerView()
        observeData()
        setupLoadingView()
        setupExposeListener()
    }

    fun computeAutoPlay(): MultiItemLiveAdapter? {
        return adapter
    }

    override fun getAdapter():BaseMultiItemQuickAdapter<HomeItemInfo ,BaseViewHolder>?{
        // Exposes the same adapter instance through the base type expected by the parent class.
        return computeAutoPlay() as BaseMultiItemQuickAdapter<HomeItemInfo ,BaseViewHolder>?
    }

    override val viewModel: HomeBaseViewModel?
        get() = liveModel

    private fun setupRecyclerView() {
        sRefreshLayout.setOnRefreshLoadMoreListener(refreshLoadMoreListener)
        adapter = MultiItemLiveAdapter(items, 1, this).apply {
            bindToRecyclerView(rlvFollowLiveList)
            setOnItemClickListener(itemClickListener)
        }
        layoutManager = GridLayoutManager(requireContext(), 2)
        // The span lookup decides, per position, how many of the two columns an item covers.
        layoutManager?.setSpanSizeLookup(getSpanSizeLookup())
        rlvFollowLiveList.layoutManager = layoutManager
        rlvFollowLiveList.addItemDecoration(LiveFollowItemDecoration())
        rlvFollowLiveList.addOnScrollListener(previewScrollListener)
    }

    private fun setupLoadingView() {
        loadingView = DefaultLoadingView(requireContext()).apply {
            setRetryHandler(object : DataRetryHandler {
                override fun doDataRetry() {
                    //点击重试重新刷新
                    sRefreshLayout.autoRefresh()
                }
            })
        }
        val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.addRule(RelativeLayout.CENTER_IN_PARENT)
        content_layout.addView(loadingView, params)
    }

    override fun dispatchVisible() {
        super.dispatchVisible()
        // Only a visit with an empty adapter starts the loading animation and an initial load;
        // revisits keep the rows already shown.
        adapter?.data?.let {
            if (it.isEmpty()) {
                yppLoadingView?.loadResource(R.raw.live_home_loading)
                liveModel?.loadData()
            }
        }
        // Restarted on each visible dispatch; dispatchInvisible clears the callback so no
        // auto-refresh fires while hidden.
        startCountDown()
        // A set preview flag swallows one exposure pass and is cleared; a selectedPositionValue
        // above 0 skips exposure on every visible dispatch, since nothing here resets it.
        if (previewEnabledValue || selectedPositionValue > 0) {
            previewEnabledValue = false
        } else {
            exposeVisibleItems()
        }
    }

    override fun onResume() {
        super.onResume()
        // Same one-shot rule: a set auto-play flag suppresses a single exposure on resume and is
        // then cleared.
        if(autoPlayEnabledValue){
            autoPlayEnabledValue=false
        }else{
            exposeVisibleItems()
        }
    }

    /**
     *  曝光当前可见范围内的item
     */
    private fun exposeVisibleItems() {
        // With no layout manager both ends fall back to 0, so only position 0 is considered;
        // non-HomeItemInfo rows in the range are skipped.
        val first = layoutManager?.findFirstVisibleItemPosition() ?: 0
        val last = layoutManager?.findLastVisibleItemPosition() ?: 0
        for (i in first..last) {
            val info = adapter?.getItem(i) as? HomeItemInfo
            info?.let {
                traceExpose(i, info.homeSimpleRoomInfo)
            }
        }
    }

    /**
     * 下拉倒计时业务逻辑
     */
    private fun startCountDown() {
        // Current time truncated to whole seconds, e.g. 5,500 ms becomes 5, passed to the helper
        // with 60; its callback triggers an auto-refresh.
        val nowTime = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis())
        HomeCountDownHelper.setCountDown(nowTime, 60) {
            sRefreshLayout.autoRefresh()
        }
    }

    override val recyclerView: RecyclerView?
        get() = rlvFollowLiveList

    override fun dispatchInvisible() {
        super.dispatchInvisible()
        HomeCountDownHelper.clearListener()
    }

    private fun observeData() {
        liveModel?.itemsLiveData?.observe(this, Observer {
            hideLoadingView()
            // An empty result keeps existing rows, e.g. a refresh returning nothing over 10 rows
            // leaves those 10; the error state appears only when nothing is shown.
            if (it.isEmpty()) {
                adapter?.data?.let { items ->
                    if (items.isEmpty()) {
                        loadingView?.setErrorState(null)
                        loadingView?.visibility = View.VISIBLE
                    }
                }
            } else {
                items.clear()
                // Null entries are dropped; because every emission replaces the whole list,
                // load-more results must carry earlier pages too.
                items.addAll(it.filterNotNull())
                adapter?.notifyDataSetChanged()
            }
            // Each emission, empty or not, ends both refresh and load-more indicators, so neither
            // keeps spinning once a result arrives.
            triggerAutoPlay()
            // Load-more stays enabled only while the model reports more data; a null model
            // disables it.
            sRefreshLayout.setEnableLoadMore(liveModel?.isShowMore() ?: false)
            sRefreshLayout.finishRefresh()
            sRefreshLayout.finishLoadMore()
        })
    }

    private fun hideLoadingView() {
        yppLoadingView?.stop()
        yppLoadingView?.visibility = View.GONE
    }

    private fun openRoom(data: HomeItemInfo, pos: Int) {
        // Items without room info are neither opened nor tracked; with room info but an empty
        // scheme the click is still tracked without navigating.
        if (data.homeSimpleRoomInfo == null) return
        if (!TextUtils.isEmpty(data.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme)) {
            ARouter.getInstance().build(Uri.parse(data.homeSimpleRoomInfo?.liveRoomInfoVO?.scheme)).navigation()
        }
        HomeTraceTools("PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d", "ElementId-483FB763", "1").trackRoomClick(pos, data.homeSimpleRoomInfo)
    }

    private val refreshLoadMoreListener = object : OnRefreshLoadMoreListener {
        override fun onRefresh(refreshLayout: RefreshLayout) {
            // Hides a previous error view so it does not overlay the refreshed list.
            loadingView?.visibility = View.GONE
            liveModel?.loadData()
        }

        override fun onLoadMore(refreshLayout: RefreshLayout) {
            liveModel?.loadMoreFollowData()
        }
    }

    private fun setupExposeListener() {
        adapter?.setExposeListener(object : ExposeListener {
            override fun onExpose(index: Int, entity: Any?) {
                (entity as? HomeItemInfo)?.let {
                    // Exposure is chosen by homeItemType: 109 is reported as a click event with
                    // its own element id, 100, 101 and 108 as room shows, anything else is not
                    // reported.
                    when (it.homeItemType) {
                        109 -> {
                            YppTracker.trackClick("ElementId-528D9299", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
                        }
                        100, 101, 108 -> {
                            traceExpose(index, it.homeSimpleRoomInfo)
                        }
                    }
                }
            }
        })
    }

    private fun traceExpose(pos: Int, info: Any?) {
        // A value that is not HomeSimpleRoomInfo is passed on as null.
        HomeTraceTools("PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d", "ElementId-D5G3DHGC", "1").trackRoomShow(pos, 1, info as? HomeSimpleRoomInfo)
    }

    fun scrollToTop() {
        rlvFollowLiveList.scrollToPosition(0)
    }

    /**
     * Reports only the first visible row, falling back to position 0 without a layout manager.
     */
    fun traceFirstVisibleExpose() {
        val pos = layoutManager?.findFirstVisibleItemPosition() ?: 0
        traceExpose(pos, (adapter?.getItem(pos) as? HomeItemInfo)?.homeSimpleRoomInfo)
    }

    fun isLazyLoadEnabled()=true

    /**
     * Profile updates need no reload; only login and logout change the list.
     */
    override fun onUpdated(accountService: IAccountService?) {

    }

    override fun onLogin(sender: IAccountService?, type: LoginType?) {
        // Reloads so the followed rooms match the newly logged-in account.
        liveModel?.loadData()

    }

    override fun onLogout(sender: IAccountService?) {
        liveModel?.loadData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initViews, so the AccountService singleton stops calling
        // into a destroyed fragment.
        AccountService.getInstance().removeListener(this)
    }

    private val itemClickListener = object : BaseQuickAdapter.OnItemClickListener {
        override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, v: View?, position: Int) {
            // Positions at or past the end of the data are ignored, e.g. position 5 with 5 items
            // returns.
            if (ListUtil.sizeOf(adapter?.data) <= position) return
            val data = adapter?.data?.get(position)
            (data as? HomeItemInfo)?.let {
                // Clicks switch on itemType, while exposure switches on homeItemType.
                when (it.itemType) {
                    100, 101 -> {
                        //进入直播间
                        openRoom(it, position)

                    }
                    105 -> {
                        //副标题跳转
                        it.subheadInfo?.let { subhead ->
                            val scheme = subhead.scheme
                            if (scheme != null && !TextUtils.isEmpty(scheme)) {
                                // A logged-out user sends an empty uid rather than omitting the
                                // extra.
                                val uid = if (AccountService.getInstance().isLogin()) UserManager.getUid() else ""
                                ARouter.getInstance().build(scheme).withString("uid", uid).navigation()
                                YppTracker.trackClick("ElementId-D6998EAH", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
                            }
                        }
                    }
                    108 -> {
                        openRoom(it, position)
                    }
                    109 -> {
                        // This type reloads through the model's refresh() instead of loadData(),
                        // and records its own click event.
                        liveModel?.refresh()
                        YppTracker.trackClick("ElementId-HH26B4CC", "PageId-ac26d620-ff00-11e9-b903-5fa2219ab13d")
                    }
                    else -> {}
                }

            }
        }
    }
}
