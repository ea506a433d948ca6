/*
 * Shows a screen of system notices backed by NotifiesViewModel, with pull-to-refresh and links
 * that open when a notice is clicked. initView builds the toolbar and gets the view model, then
 * creates the adapter over the model's notices list, then the exposure-tracking helper over that
 * adapter, so these steps must stay in that order. Observers are attached before the red point is
 * cleared and the first loadNotices(1) is requested. The model answers through emptyLiveData,
 * which toggles the empty view, and refreshTrigger, which ends the refresh animation and redraws
 * the list.
 */
package com.ixrovio.im.notification

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.launcher.ARouter
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.R
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.helper.NotifySessionIdManager
import com.ixrovio.im.helper.NotifyTraceExposeHelper
import com.ixrovio.lux.widget.lux.XxqLuxToolbar
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.ResourceUtil
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.elralix.ui.recycleview.BaseViewHolder
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.SmartRefreshLayout
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshListener
import com.velvatra.tracker.YppTracker
import com.velvatra.tracker.annotation.PageId

@PageId(name = "PageId-2CG72BBB")
class SystemNotifiesActivity : UniverseBaseActivity() {
    /**
     * ARouter fills this from the notifyTitle extra when injection sets it; otherwise it keeps the
     * default notification string.
     */
    @JvmField
    @Autowired(name = "notifyTitle")
    var title = ResourceUtil.getString(R.string.im_system_notification_text)
    private var viewModel: NotifiesViewModel? = null
    private var adapter: SystemNotifyListAdapter? = null
    private var traceExposeHelper: NotifyTraceExposeHelper? = null

    override fun getLayoutId(): Int {
        return R.layout.im_activity_notify_list
    }

    override fun initView() {
        super.initView()
        requireViewById<XxqLuxToolbar>(R.id.notifyListToolbar)
            .addLeftItem(ToolbarItem(1, R.string.llux_xe6af).setOnClickListener(View.OnClickListener {
                onBackPressed()
            }))
            .setDividerVisible(true)
            .setTitle(title)
        requireViewById<LinearLayoutCompat>(R.id.llNotifyList).setBackgroundColor(Color.parseColor("#F8F8F8"))
        // Must be assigned before initRecyclerView, which hands viewModel?.notices to the adapter;
        // with no model, the adapter would get null data.
        viewModel = ViewModelProvider(this).get(NotifiesViewModel::class.java)
        initRecyclerView()
        // Built after initRecyclerView so that it receives the adapter rather than null.
        traceExposeHelper = NotifyTraceExposeHelper(
            requireViewById(R.id.rlvNoticeList),
            adapter
        )
        observeViewModel()
        viewModel?.clearRedPoint(NotifySessionIdManager.getSessionId())
        viewModel?.loadNotices(1)
    }

    private fun initRecyclerView() {
        // reverseLayout is true, so items are laid out from the bottom and the first item of the
        // data list sits at the bottom of the screen.
        val lm = LinearLayoutManager(this, RecyclerView.VERTICAL, true)
        requireViewById<RecyclerView>(R.id.rlvNoticeList).layoutManager = lm
        adapter = SystemNotifyListAdapter(viewModel?.notices)
        adapter?.apply {
            bindToRecyclerView(requireViewById(R.id.rlvNoticeList))
            this.setOnItemChildClickListener(object : BaseQuickAdapter.OnItemChildClickListener {
                override fun onItemChildClick(
                    adapter: BaseQuickAdapter<*, BaseViewHolder>,
                    view: View,
                    position: Int
                ) {
                    if (view.id == R.id.tvCheckNow) {
                        val itemData = adapter.getItem(position)
                        var urlItemInfo = itemData as? NoticeBaseInfo
                        // Prefers the pattern's linkUrl and falls back to the notice's own url; an
                        // item that is not a NoticeBaseInfo makes both null.
                        val url = urlItemInfo?.pattern?.linkUrl ?: urlItemInfo?.url
                        ARouter.getInstance().build(url).navigation()
                        // The click is tracked with the same parameters the exposure helper builds
                        // for that notice.
                        YppTracker.trackClickWithParams(
                            "ElementId-GHF8D9GF",
                            "PageId-2CG72BBB",
                            traceExposeHelper?.buildExposeParams(urlItemInfo)
                        )
                    }
                }
            })
        }
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setOnRefreshListener(object : OnRefreshListener {
            override fun onRefresh(refreshLayout: RefreshLayout) {
                // Pull-to-refresh always reloads from page 1. Load-more is turned off just below,
                // so this screen never requests further pages.
                viewModel?.loadNotices(1)
            }
        })
        requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).setEnableLoadMore(false)
        initEmptyView()
    }

    private fun initEmptyView() {
        adapter?.apply {
            setEmptyView(R.layout.im_system_notice_empty_layout)
            // The empty layout is registered here but stays hidden until emptyLiveData turns it
            // on.
            this.setUseEmpty(false)
        }
    }

    private fun observeViewModel() {
        viewModel?.emptyLiveData?.observe(this, Observer {
            // Both true and false values pause exposure tracking; tracking resumes only when
            // refreshTrigger fires with an empty anchor.
            adapter?.setUseEmpty(it)
            traceExposeHelper?.pauseTracking()
        })
        viewModel?.refreshTrigger?.observe(this, Observer {
            // An empty anchor is treated as a first-page result, which resumes exposure tracking.
            // The refresh indicator is finished in every case.
            if (TextUtils.isEmpty(viewModel?.anchor)) {
                traceExposeHelper?.resumeTracking()
            }
            requireViewById<SmartRefreshLayout>(R.id.sRefreshLayout).finishRefresh()
            adapter?.notifyDataChanged()
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends exposure tracking when the activity goes away, since the helper holds the
        // RecyclerView and the adapter.
        traceExposeHelper?.releaseTracking()
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        AppMethodBeat.at(this, hasFocus)
    }

}
