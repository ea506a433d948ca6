/*
 * Shows a pull-to-refresh, paged list of live-stream recordings backed by LiveVideoViewModel.
 * Refresh gestures, load-more gestures and EventBus events (remove, cancel, schedule) only call
 * into the view model. Results come back through two LiveData streams, whose observers stop the
 * refresh animation, reset the list and update the header, footer and empty view. initView must
 * create the view model before the adapter and observers are built, and it sets the refresh
 * listener last.
 */
package com.ixrovio.anchorcenter.livevideo

import android.util.TypedValue
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.launcher.ARouter
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.event.CancelVideoEvent
import com.ixrovio.anchorcenter.data.event.PlayBackSettingsEvent
import com.ixrovio.anchorcenter.data.event.RemoveVideoEvent
import com.ixrovio.anchorcenter.data.response.LiveVideoSimple
import com.ixrovio.baselive.extension.orEmpty
import com.ixrovio.baselive.extension.toLongOrZero
import com.ixrovio.lego.util.LegoExtensions
import com.ixrovio.lux.widget.empty.NoMoreBottomView
import com.mivomex.common.base.UniverseBaseActivity
import com.mivomex.common.util.FloatWindowManager
import com.elralix.ui.recycleview.BaseQuickAdapter
import com.velvatra.lux.utils.getResColor
import com.velvatra.lux.widget.toolbar.ToolbarItem
import com.velvatra.refresh.layout.api.RefreshLayout
import com.velvatra.refresh.layout.listener.OnRefreshLoadMoreListener
import com.velvatra.tracker.annotation.PageId
import kotlinx.android.synthetic.main.anchorcenter_activity_live_video_manager.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@PageId(name = "065aee0e-a9e9-4bd4-a5ce-1eaecd0cf9d3")
class LiveVideoManagerActivity : UniverseBaseActivity(), OnRefreshLoadMoreListener {
    /**
     * Assigned first in initView, because the adapter takes it as a constructor argument.
     */
    private lateinit var videoViewModel: LiveVideoViewModel
    private lateinit var liveVideoAdapter: LiveVideoAdapter

    override fun getLayoutId(): Int = R.layout.anchorcenter_activity_live_video_manager

    override fun isEventBusEnabled(): Boolean = true

    override fun initView() {
        super.initView()
        videoViewModel = ViewModelProvider(this).get(LiveVideoViewModel::class.java)
        initToolbar()
        initAdapter()
        observeViewModel()
        // The listener is set only once the adapter and observers exist, because onRefresh and onLoadMore()
        // go straight to the view model whose results feed those observers.
        sRefreshLayout.setOnRefreshLoadMoreListener(this)
        // Starts the first load through the refresh listener set just above.
        sRefreshLayout.autoRefresh()
    }

    private fun initAdapter() {
        val data = videoViewModel.videoList
        liveVideoAdapter = LiveVideoAdapter(data, videoViewModel)
        rlvLiveVideo.adapter = liveVideoAdapter
        liveVideoAdapter.setOnItemClickListener(onItemClickListener)
        liveVideoAdapter.setOnItemChildClickListener(onItemChildListener)
        liveVideoAdapter.bindToRecyclerView(rlvLiveVideo)
        // The empty layout is registered but hidden until updateEmptyState finds an empty list, so
        // it does not show before the first load finishes.
        liveVideoAdapter.setEmptyView(R.layout.anchorcenter_live_video_empty_layout)
        liveVideoAdapter.isUseEmpty(false)
    }

    private fun initToolbar() {
        val cancelView: TextView = TextView(this)
        cancelView.text = "取消"
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        cancelView.setTextColor(getResColor(R.color.lux_c2))
        liveVideoManagerToolbar.addLeftItem(
            ToolbarItem(1, R.string.llux_xe6af).setOnClickListener {
                finish()
            }
        ).setDividerVisible(true).setTitle("直播录像管理")
    }

    private fun observeViewModel() {
        // hasVideosLiveData carries the flag passed to updateVideoList as needResetList.
        // refreshEvent carries no value and only triggers a header and empty-view recheck.
        videoViewModel.hasVideosLiveData.observe(this, Observer(this::onLiveStatusChanged))
        videoViewModel.refreshEvent.observe(this, Observer(this::onVideoListChanged))
    }

    // Adds the header layout once above a non-empty list, otherwise removes all headers
    private fun updateEmptyState() {
        // The header needs both a non-empty list and hasNoScheduled(). A scheduled video or an
        // empty list takes the removal branch.
        if (!videoViewModel.videoList.isEmpty() && videoViewModel.hasNoScheduled()) {
            rlvLiveVideo?.let {
                if (liveVideoAdapter.headerLayoutCount == 0) {
                    with(LegoExtensions) {
                        liveVideoAdapter.addHeader(R.layout.anchorcenter_live_video_empty_layout_header, it)
                    }
                }
            }
        } else {
            liveVideoAdapter.removeAllHeaderView()
        }

        liveVideoAdapter.isUseEmpty(videoViewModel.videoList.isEmpty())
        // A full redraw follows because adding or removing a header or the empty view shifts every
        // adapter position.
        liveVideoAdapter.notifyDataSetChanged()
    }

    private fun updateVideoList(needResetList: Boolean) {
        if (needResetList) {
            // When true, the adapter gets the whole list again and the footer follows isHasMore.
            // When false, only a redraw runs, with the empty view enabled.
            liveVideoAdapter.setNewData(videoViewModel.videoList)
            updateNoMoreFooter(videoViewModel.isHasMore)
        } else {
            liveVideoAdapter.isUseEmpty(!needResetList)
            liveVideoAdapter.notifyDataSetChanged()
        }
    }

    private fun finishRefresh() {
        sRefreshLayout.finishRefresh()
        sRefreshLayout.finishLoadMore()
        // One observer serves both refresh and load-more, so both indicators are stopped.
        // Load-more stays enabled only while the view model reports more pages.
        sRefreshLayout.setEnableLoadMore(videoViewModel.isHasMore)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        videoViewModel.refresh()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        videoViewModel.loadMore()
    }

    // The "no more" footer is added only once when nothing more can be loaded
    private fun updateNoMoreFooter(isHasMore: Boolean) {
        if (isHasMore) {
            liveVideoAdapter.removeAllFooterView()
        } else if (liveVideoAdapter.footerLayoutCount == 0) {
            val view = NoMoreBottomView(this, null).apply {
                setBottomTxt("— 仅显示近30天的直播录像 —")
            }
            liveVideoAdapter.addFooterView(view)
        }
    }

    override fun onResume() {
        super.onResume()
        liveVideoAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun removeVideo(videoObj: RemoveVideoEvent) {
        videoViewModel.deleteVideo(videoObj.videoId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun cancelVideo(videoObj: CancelVideoEvent) {
        videoViewModel.cancelVideo(videoObj.videoId)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun timeSelect(videoObj: PlayBackSettingsEvent) {
        // Each event carries one video, so its id is wrapped in a one-item list with the chosen
        // start and end times.
        videoViewModel.scheduleVideos(listOf(videoObj.videoId), videoObj.startTime, videoObj.endTime)
        rlvLiveVideo?.scrollToPosition(0)
    }


    private val onItemChildListener = BaseQuickAdapter.OnItemChildClickListener { adapter, view, position ->
        val item = adapter.getItem(position) as? LiveVideoSimple ?: return@OnItemChildClickListener
        val videoInfo = item.getLiveVideoInfo() ?: return@OnItemChildClickListener
        when (view.id) {
            R.id.tvVideoMore -> {
                // The view model's playing state is copied onto the item before the dialog opens.
                // The dialog's two callbacks use the same delete and cancel calls as the EventBus
                // handlers.
                videoInfo.isPlaying = videoViewModel.isPlaying
                LiveVideoViewModel.showVideoOperationDialog(videoInfo, this, {
                    videoViewModel.deleteVideo(videoInfo.id.toLongOrZero)
                }, {
                    videoViewModel.cancelVideo(videoInfo.id.toLongOrZero)
                })
            }

            R.id.tvVideoSetting -> {
                // The setting dialog does not open while the view model reports a scheduled video.
                if (videoViewModel.hasScheduled()) {
                    return@OnItemChildClickListener
                }

                LiveVideoSettingDialog.newInstance(
                    videoInfo.title.orEmpty(),
                    videoInfo.id.toLongOrZero
                ).showDialog(supportFragmentManager)

            }
        }
    }

    private val onItemClickListener = BaseQuickAdapter.OnItemClickListener { simpleAdapter, _, position ->
        val item = simpleAdapter.getItem(position) as? LiveVideoSimple ?: return@OnItemClickListener
        val videoInfo = item.getLiveVideoInfo() ?: return@OnItemClickListener
        // The playing state is copied as in the More handler before videoInfo is sent to the play
        // page as a Parcelable under the key liveVideoInfo.
        videoInfo.isPlaying = videoViewModel.isPlaying
        FloatWindowManager.checkFloatWindow("", {
            ARouter.getInstance()
                .build("/anchorcenter/liveVideoPlay")
                .withParcelable("liveVideoInfo", videoInfo)
                .navigation(this)
        }, {

        })
    }

    private fun onLiveStatusChanged(hasData: Boolean?) {
        // Finishing comes first so the indicators stop even when hasData is null and the list
        // update is skipped.
        finishRefresh()
        hasData?.let { updateVideoList(it) }
        updateEmptyState()
    }

    private fun onVideoListChanged(void: Void?) {
        updateEmptyState()
    }

    fun isToolbarVisible(): Boolean = true

}
