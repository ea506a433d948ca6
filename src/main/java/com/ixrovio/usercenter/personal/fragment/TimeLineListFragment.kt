/*
 * Shows one user's live replays as a paged, pull-to-refresh list, with a floating date header that
 * follows the scroll position. createViewModel takes TimeLineViewModel from the activity scope.
 * initData then gives it the uid, and its lastTimeLiveData drives updateTimeLabels. The scroll
 * listener writes that value from the startTime of the row nearest the top. An activity-scoped
 * UserDetailViewModel supplies the avatar the adapter shows, and clicks on a row or a highlight
 * open the video detail route. RemoveVideoEvent deletes matching rows, and views are looked up
 * through a cache that onDestroyView clears.
 */
package com.ixrovio.usercenter.personal.fragment

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.launcher.ARouter
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.ixrovio.lego.iconfont.DinFontUtils
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.ixrovio.usercenter.R
import com.ixrovio.usercenter.data.event.RemoveVideoEvent
import com.ixrovio.usercenter.data.response.UcTimeLine
import com.ixrovio.usercenter.data.response.UcTimeLinePageResult
import com.ixrovio.usercenter.data.response.UcUserInfo
import com.ixrovio.usercenter.personal.adapter.TimeLineListAdapter
import com.ixrovio.usercenter.personal.viewmodel.TimeLineViewModel
import com.ixrovio.usercenter.personal.viewmodel.UserDetailViewModel
import com.ixrovio.usercenter.util.UcViewUtils
import com.ixrovio.userinfo.provider.UserManager
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.paginglist.fragment.BasePageResultFragment
import com.velvatra.paginglist.viewmodel.BasePageResultViewModel
import com.velvatra.paradigm.dataview.DataRetryHandler
import com.velvatra.paradigm.dataview.DefaultLoadingView
import com.velvatra.lux.widget.toast.LuxToast
import com.velvatra.tracker.YppTracker
import com.velvatra.util.log.LogUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * @Desc 按时间查看直播回放
 */
class TimeLineListFragment : BasePageResultFragment<UcTimeLinePageResult, UcTimeLine>() {

    /**
     * Scoped to the activity rather than this fragment, and stays null until createViewModel runs
     * while an activity is attached.
     */
    private var timeLineViewModel: TimeLineViewModel? = null
    /**
     * Used only for its userInfo, which pushes each new avatar into the adapter.
     */
    private var userDetailViewModel: UserDetailViewModel? = null

    /**
     * Built once in createAdapter and reused by later calls; it also receives avatar updates and
     * removal refreshes.
     */
    private var adapter4: TimeLineListAdapter? = null

    companion object {

        /**
         * @param bundle
         * 参数：
         * 1.uid：用户Id
         */
        fun newInstance(bundle: Bundle?): TimeLineListFragment {
            val fragment = TimeLineListFragment()
            // With a null bundle, arguments stay unset and the uid read in initData is null.
            bundle?.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun isTitleBold(): Boolean = false

    override fun getLayoutId() = R.layout.uc_fragment_timeline_list

    override fun initData() {
        super.initData()
        // The non-null cast throws if the label is missing from the layout or the fragment has no
        // view yet, since findCachedView then returns null.
        DinFontUtils.applyAlternateTypeface(findCachedView(R.id.tvRvUpTime) as TextView)
        activity?.let { activity ->
            userDetailViewModel = ViewModelProvider(activity).get(UserDetailViewModel::class.java)
            // Observed with viewLifecycleOwner, so the avatar callback stops with the view; a null
            // user info or avatar is passed on as null.
            userDetailViewModel?.userInfo?.observe(viewLifecycleOwner, Observer<UcUserInfo> { input ->
                adapter4?.setAvatarUrl(input?.basicUserInfo?.avatar)
            })
        }
        // The safe calls skip this write if createViewModel left timeLineViewModel null, and a
        // missing uid argument stores null.
        timeLineViewModel?.userIdLiveData?.value = arguments?.getString("uid")
        bindScrollListener()
        initLeeView()
        // The first page load starts only after the uid, scroll listener and status views are in
        // place.
        refreshLayout.autoRefresh()
    }

    private fun bindScrollListener() {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                if (recyclerView.layoutManager is LinearLayoutManager) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    //获取第一个可见view的偏移量
                    if (layoutManager.findFirstVisibleItemPosition() == 0) {
                        val firstVisibleView = layoutManager.findViewByPosition(0)
                        if (firstVisibleView != null && firstVisibleView.top >= 0) {
                            findCachedView(R.id.clRvDayTime)!!.visibility = View.INVISIBLE
                            findCachedView(R.id.viewMask)!!.visibility = View.INVISIBLE
                        } else {
                            findCachedView(R.id.clRvDayTime)!!.visibility = View.VISIBLE
                            findCachedView(R.id.viewMask)!!.visibility = View.VISIBLE
                        }
                    }
                    // The row after the first visible one picks the date. If its top has risen
                    // above 25dp it has reached the header, so its startTime is used; otherwise
                    // the first visible row's time is. With row 3 first visible, row 4 at 10dp
                    // shows row 4's time, and at 60dp shows row 3's.
                    val targetVisiblePosition = layoutManager.findFirstVisibleItemPosition() + 1
                    // Leaves the date unchanged when no row exists below the first visible one,
                    // such as at the end of the list.
                    val targetView = layoutManager.findViewByPosition(targetVisiblePosition) ?: return
                    timeLineViewModel?.dataList?.let { lists ->
                        LogUtil.e("onScrollStateChanged", "targetVisiblePosition：$targetVisiblePosition targetView.top：${targetView.top}")
                        if (targetView.top < QMUIDisplayHelper.dpToPx(25)) {
                            // The size checks keep the index inside dataList when it holds fewer
                            // items than the layout positions.
                            if (lists.size > targetVisiblePosition) {
                                //更新日期
                                timeLineViewModel?.lastTimeLiveData?.value = lists[targetVisiblePosition].startTime
                            }
                        } else {
                            if (lists.size > targetVisiblePosition - 1) {
                                //更新日期
                                timeLineViewModel?.lastTimeLiveData?.value = lists[targetVisiblePosition - 1].startTime
                            }
                        }
                    }
                }
            }
        })
    }

    /**
     * 初始化空计状态View
     */
    private fun initLeeView() {
        // The fragment, not the view lifecycle, is the owner here; only a status of 2 shows a
        // toast.
        viewModel.netStatus.observe(this, NetworkStatusObserver)
        val loadingView = DefaultLoadingView(context)
        loadingView.setEmptyText("暂时没有直播回放")
        // Retry from the error view runs the same auto-refresh used for the first load.
        loadingView.setRetryHandler(object : DataRetryHandler {
            override fun doDataRetry() {
                refreshLayout.autoRefresh()
            }
        })
        statusView.setErrorView(loadingView.errorView)
        // The !! throws if the status view lacks paginglist_empty, and the next cast throws unless
        // its parent uses FrameLayout params; its top margin is then set to zero.
        val emptyLayout = statusView.findViewById<LinearLayout>(R.id.paginglist_empty)!!.apply { gravity = Gravity.CENTER_HORIZONTAL }
        val layoutParams = emptyLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = QMUIDisplayHelper.dpToPx(0)
        statusView.setEmptyView(createEmptyView())
        setLoadMoreStatus(R.drawable.pulltorefresh3)
        // Without a context the method returns here, so the footer is neither padded nor
        // installed.
        val footerView = NoMoreBottomView(context ?: return, null)
        // Only a footer shown for someone other than the current user gets 100dp of bottom
        // padding; a null uid goes to isCurrentUser as is.
        if (!UserManager.isCurrentUser(timeLineViewModel?.userIdLiveData?.value)) {
            footerView.setPadding(0, 0, 0, QMUIDisplayHelper.dpToPx(100))
        }
        footerView.run { setEmptyView2(this) }
    }

    private fun createEmptyView(): View {
        // Inflated with a null parent, so layout params on the XML root are not applied.
        val emptyView = LayoutInflater.from(activity).inflate(com.ixrovio.basemoments.R.layout.moments_empty_user_fun, null)
        emptyView.findViewById<TextView>(com.ixrovio.basemoments.R.id.tvEmptyUserFun)!!.text = "暂时没有直播回放"
        return emptyView
    }

    override fun createViewModel(): BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>? {
        // An existing model is reused, and with no attached activity the method returns null.
        if (timeLineViewModel == null) {
            activity?.let {
                timeLineViewModel = ViewModelProvider(it).get(TimeLineViewModel::class.java)
                    .apply {
                        // The observer is added only when the model is first fetched, with the
                        // fragment as owner, so each time change rewrites the header labels.
                        lastTimeLiveData?.observe(this@TimeLineListFragment, Observer<Long> { time ->
                            updateTimeLabels(time)
                        })
                    }
            }
        }
        // The cast fails at runtime unless TimeLineViewModel is a BasePageResultViewModel.
        return timeLineViewModel as BasePageResultViewModel<UcTimeLinePageResult, UcTimeLine>?
    }

    override fun createAdapter(): BaseQuickAdapter<UcTimeLine, BaseViewHolder>? {
        if (adapter4 == null) {
            // Built once over list, so removals from that list show after
            // notifyDataSetChanged.
            adapter4 = TimeLineListAdapter(list).apply {
                setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>?, view: View, position: Int) {
                        when (view.id) {
                            R.id.ivPlayBack -> {
                                // Reads the fragment's list by adapter position; a null entry
                                // leads to no navigation and no tracking.
                                list[position]?.let {
                                    // Opens the full replay with biz type 0 and the entry's id.
                                    ARouter.getInstance().build("/videoplay/detail")
                                        .withInt("videoBizType", 0)
                                        .withString("bizId", it.id)
                                        .navigation()
                                    YppTracker.trackClickWithParams("ElementId-836B9EFC", "PageId-265D929D", null)
                                }
                            }
                            R.id.rvHighLight -> {
                                list[position]?.let {
                                    (view.tag as? Int)?.let { tag ->
                                        ARouter.getInstance().build("/videoplay/detail")
                                            .withInt("videoBizType", 1)
                                            .withString("bizId", it.highlightList?.get(tag)?.funId)
                                            .navigation()
                                        YppTracker.trackClickWithParams("ElementId-95C48685", "PageId-265D929D", mapOf("location" to tag.toString()))
                                    }
                                }
                            }
                        }
                    }
                })
            }
        }
        return adapter4 as BaseQuickAdapter<UcTimeLine, BaseViewHolder>?
    }

    /**
     * Events arrive on the main thread, so the list and the adapter refresh both change on the
     * UI thread. Every entry whose id matches is removed, and a match on none still triggers a
     * full refresh.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVideo(videoObj: RemoveVideoEvent) {
        // A null entry compares as a null id, so it is also removed when getVideoId returns null.
        list.removeAll { it?.id == videoObj.getVideoId() }
        adapter4?.notifyDataSetChanged()
    }

    /**
     * 根据时间更新标签时间
     */
    private fun updateTimeLabels(time: Long) {
        // Each lookup may be null, and missing views reach bindDateText as null.
        UcViewUtils.bindDateText(findCachedView(R.id.tvRvUpTime) as TextView?,
            findCachedView(R.id.tvRvDownTime) as TextView?,
            findCachedView(R.id.tvRvUpRightTime) as TextView?, time)
    }

    /**
     * A single shared instance; null values and statuses other than 2 are ignored.
     */
    private object NetworkStatusObserver : Observer<Int?> {
        override fun onChanged(it: Int?) {
            it?.let {
                if (it == 2) {
                    LuxToast.show("网络已断开")
                }
            }
        }
    }

    override fun isRefreshEnabled(): Boolean = true

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the cache drops the old view tree, so lookups after the view is recreated find
        // the new views.
        finishLoading()
    }

    /**
     * Caches each lookup, null included, and a cached null is looked up again on the next call.
     * Returns null, caching nothing, while the fragment has no view.
     */
    fun findCachedView(viewId: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var findView = viewCache?.get(viewId)
        if (findView == null) {
            findView = (view ?: return null).findViewById(viewId)
            viewCache?.put(viewId, findView)
        }
        return findView
    }

    /**
     * Created lazily by findCachedView and emptied by finishLoading.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun finishLoading() {
        viewCache?.clear()
    }

}
