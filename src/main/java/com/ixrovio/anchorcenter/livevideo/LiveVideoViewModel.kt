/*
 * Keeps a paged list of recorded live videos in two sections: videos bound to a replay schedule
 * and all other videos, each section under a header row. refresh and loadMore both call
 * requestVideos, which fetches pages of 20 keyed by the anchorName cursor; handleVideoList then
 * either rebuilds the shared videoList or appends to it. deleteVideo and cancelVideo change
 * videoList locally after the server succeeds and fire refreshEvent so the screen redraws, while
 * scheduleVideos sends the binding and then reloads everything. The companion helper shows the
 * per-video action sheet and confirmation dialogs, and the caller supplies the callbacks that run
 * on confirmation.
 */
package com.ixrovio.anchorcenter.livevideo

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.ixrovio.anchorcenter.R
import com.ixrovio.anchorcenter.data.api.AnchorCenterUserApi
import com.ixrovio.anchorcenter.data.response.LiveVideoInfo
import com.ixrovio.anchorcenter.data.response.LiveVideoList
import com.ixrovio.anchorcenter.data.response.LiveVideoSimple
import com.ixrovio.baselive.extension.booleanOrFalse
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.userinfo.preference.GeneralPreference
import com.mivomex.common.SingleLiveData
import com.mivomex.common.toastview.SnackBarUtil
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.lux.utils.getColor
import com.velvatra.lux.widget.dialog.LuxActionSheet
import com.velvatra.lux.widget.dialog.LuxAlertDialog
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetListener
import com.velvatra.lux.widget.dialog.actionsheet.ActionSheetModel
import com.velvatra.lux.widget.toast.LuxToast

class LiveVideoViewModel(application: Application) : RxViewModel(application) {
    companion object{
        /**
         * The items are the title row first, then "取消回放" only for a scheduled video, then "删除录像".
         * For a scheduled video that is [title, 取消回放, 删除录像], so pos 1 opens the cancel
         * confirmation; clicking the title row matches no branch and only dismisses the sheet.
         */
        fun showVideoOperationDialog(info: LiveVideoInfo,
                                     activity: FragmentActivity,
                                     onDelete:(()->Unit)?,
                                     onCancelPlayback:(()->Unit)?
        ) {
            // sheet is assigned by also after show returns, so the click listener reads a non-null
            // sheet when it runs.
            var sheet: LuxActionSheet? = null
            LuxActionSheet.Builder().apply {
                val models = mutableListOf<ActionSheetModel>()
                val items = arrayListOf<String?>(info.title)
                if (info.scheduled.booleanOrFalse()) {
                    items.add("取消回放")
                }
                items.add("删除录像")
                items.forEach { models.add(ActionSheetModel(it)) }
                // Index 0 is the title row, because items starts with info.title.
                models.get(0).titleColor = getColor(R.color.lux_c5)
                setItems(models)
                setListener(object : ActionSheetListener {
                    override fun onItemClick(pos: Int) {
                        sheet?.dismiss()

                        // Rows are matched by their label text, so these strings must stay
                        // identical to the ones added above.
                        when(items[pos]) {
                            "取消回放" -> {
                                // The message is stronger when the video is both scheduled and
                                // currently playing.
                                LuxAlertDialog.Builder(activity)
                                        .setMessage(if (info.scheduled.booleanOrFalse() && info.isPlaying.booleanOrFalse()) "正在回放中，取消回放将中止回放，确定要取消吗？" else
                                            "确定要取消此录像吗？")
                                        .setPositiveButton("确定", { _, _ ->
                                            onCancelPlayback?.invoke()
                                        })
                                        .setNegativeButton("取消",{ _ , _ -> })
                                        .show()
                            }

                            "删除录像"  -> {
                                // A scheduled video gets a warning that deleting it also cancels
                                // its replay.
                                LuxAlertDialog.Builder(activity)
                                        .setMessage(if (info.scheduled.booleanOrFalse()) "该录像已设置回放，删除后将取消回放，确定更要删除吗？" else
                                            "确定要删除此录像吗？")
                                        .setPositiveButton("确定", { _, _ ->
                                            onDelete?.invoke()
                                        })
                                        .setNegativeButton("取消",{ _ , _ -> })
                                        .show()
                            }
                        }
                    }

                    override fun onCancel() {
                    }
                })
            }.show(activity.supportFragmentManager).also { sheet = it }
        }
    }
    /**
     * Paging cursor taken from notScheduledVideos.anchor; an empty value requests the first page,
     * which is why refresh clears it.
     */
    private var anchorName = ""
    var scheduleStartTime: Long = 0
        private set
    var scheduleEndTime: Long = 0
        private set
    /**
     * Taken from a refresh response and sent with bindVideosToSchedule; cancelVideo resets it to
     * 0.
     */
    private var scheduleId: Long = 0
    var isPlaying: Boolean = false
        private set
    /**
     * Set to the negation of the server's end flag on every page.
     */
    var isHasMore = true
        private set

    //是否有录像
    val hasVideosLiveData = MutableLiveData<Boolean>()

    //刷新列表Event
    val refreshEvent = SingleLiveData<Void>()

    //显示列表
    val videoList = arrayListOf<LiveVideoSimple>()

    //刷新 OR 加载更多
    private var refreshing = true

    fun refresh() {
        anchorName = ""
        refreshing = true
        requestVideos()
    }

    fun loadMore() {
        refreshing = false
        requestVideos()
    }

    private fun requestVideos() {
        // The page size is fixed at 20, and the current anchorName selects the page.
        addDisposable(AnchorCenterUserApi.fetchLiveVideos(anchorName, 20)
                .subscribeWith(object : XxqResultSubscriber<LiveVideoList?>() {
                    override fun onSuccesses(data: LiveVideoList?) {
                        super.onSuccesses(data)
                        if (data != null) {
                            handleVideoList(data)
                        } else {
                            // A successful response with null data is treated the same as having
                            // no videos.
                            hasVideosLiveData.value = false
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        hasVideosLiveData.value = false
                    }
                }))
    }

    /**
     * Only a refresh copies the schedule fields, clears the list and rebuilds the scheduled
     * section; both paths then append the unscheduled page.
     */
    private fun handleVideoList(videoList: LiveVideoList) {
        if (refreshing) {
            scheduleId = videoList.scheduleId
            scheduleStartTime = videoList.scheduleStartTime
            scheduleEndTime = videoList.scheduleEndTime
            this.videoList.clear()
            parseScheduledVideos(videoList)
        }
        parseNotScheduledVideos(videoList)
        // This is false only when a refresh leaves the list empty. Load-more always reports true,
        // even when the page adds nothing.
        hasVideosLiveData.value = !(refreshing && this.videoList.isEmpty())
    }

    /**
     * isPlaying is updated only here, that is, on refresh. The "录像回放" header is added only when
     * there is at least one scheduled video.
     */
    private fun parseScheduledVideos(videoList: LiveVideoList) {
        isPlaying = videoList.isPlay
        videoList.scheduledVideos?.let {
            if (it.isNotEmpty()) {
                LiveVideoSimple().apply {
                    setItemType(LiveVideoType.getFirstType())
                    setText("录像回放")
                    this@LiveVideoViewModel.videoList.add(this)
                }

                it.forEach { this.videoList.add(LiveVideoSimple().apply { setLiveVideoInfo(it); setItemType(LiveVideoType.getSecondType()) }) }
            }
        }
    }

    private fun parseNotScheduledVideos(videoList: LiveVideoList) {
        videoList.notScheduledVideos?.let {
            // The cursor and the more flag change only when notScheduledVideos is present;
            // otherwise they keep their previous values.
            anchorName = it.anchor ?: ""
            isHasMore = !it.end
            if (it.list.isNotEmpty()) {
                // insertAllEntry adds the "全部录像" header only on refresh, so appended pages do not
                // repeat it.
                insertAllEntry(this@LiveVideoViewModel.videoList)

                it.list.forEach { this.videoList.add(LiveVideoSimple().apply { setLiveVideoInfo(it); setItemType(LiveVideoType.getSecondType()) }) }
            }
        }
    }

    /**
     * An index of -1 appends the header; any other index inserts it at that position. Calls in
     * this class use the default.
     */
    private fun insertAllEntry(list: ArrayList<LiveVideoSimple>, index: Int = -1) {
        if (refreshing) {
            LiveVideoSimple().apply {
                setItemType(LiveVideoType.getFirstType())
                setText("全部录像")
                if (index == -1) {
                    list.add(this)
                } else {
                    list.add(index, this)
                }
            }
        }
    }

    // 删除录像
    fun deleteVideo(videoId: Long) {
        addDisposable(AnchorCenterUserApi.removeVideo(videoId)
                .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                    override fun onSuccesses(data: Boolean?) {
                        // 移除
                        videoList.removeAll { it.getLiveVideoInfo()?.id?.let { it == videoId } ?: false }
                        // Header rows return null rather than false for scheduled, so only real
                        // unscheduled videos keep the "全部录像" header.
                        if (isAllScheduled()) {
                            // 已经全部设置，移除“全部录像”header
                            videoList.removeAll { it.getText() == "全部录像" }
                        }
                        if (hasNoScheduled()) {
                            // 没有已设置回放的录像，移除“录像回放”header
                            videoList.removeAll { it.getText() == "录像回放" }

                        }
                        refreshEvent.call()
                        LuxToast.show("已删除")
                    }
                }))
    }

    // 取消回放
    fun cancelVideo(videoId: Long) {
        addDisposable(AnchorCenterUserApi.queryVideoNew(videoId)
                .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                    // Runs on server success: it clears scheduleId, marks the matching row
                    // unscheduled, moves that row into the unscheduled section, and drops the
                    // scheduled header once that section is empty.
                    override fun onSuccesses(data: Boolean?) {
                        // 未回放
                        scheduleId = 0
                        // 1. 更新list
                        val item = videoList.find { it.getLiveVideoInfo()?.id?.let { it == videoId }?:false }?.apply {
                            getLiveVideoInfo()?.scheduled = false
                        }
                        // 2. 移动数据
                        if (item != null) {
                            // Example: [录像回放, A, B, 全部录像, C] with A cancelled becomes [录像回放, B,
                            // 全部录像, C]. allIndex is then 2, and the insert at 3 gives [录像回放, B,
                            // 全部录像, A, C].
                            videoList.remove(item)
                            // Moves the entry to the top of the "全部录像" section, adding that header if missing.
                            var allIndex = videoList.indexOfFirst { it.getText() == "全部录像" }
                            // The header is missing when every video was scheduled, so it is
                            // appended at the end and the item lands right after it.
                            if (allIndex == -1) {
                                videoList.add(LiveVideoSimple().apply { setItemType(LiveVideoType.getFirstType()); setText("全部录像") })
                                allIndex = videoList.size - 1
                            }
                            videoList.add(allIndex + 1, item)
                        }
                        if (hasNoScheduled()) {
                            // 没有已设置回放的录像，移除“录像回放”header
                            videoList.removeAll { it.getText() == "录像回放" }
                        }
                        refreshEvent.call()
                        LuxToast.show("已取消回放")
                    }
                }))
    }

    /**
     * Header rows compare null to false, so they never count as unscheduled; a list that holds
     * only headers returns true.
     */
    private fun isAllScheduled(): Boolean {
        return videoList.find { it.getLiveVideoInfo()?.scheduled == false } == null
    }

    fun hasNoScheduled(): Boolean {
        return videoList.find { it.getLiveVideoInfo()?.scheduled == true } == null
    }

    /**
     * Always the opposite of hasNoScheduled.
     */
    fun hasScheduled(): Boolean {
        return videoList.find { it.getLiveVideoInfo()?.scheduled == true } != null
    }

    fun scheduleVideos(videoIds: List<Long>, startTime: Long, endTime: Long) {
        // With no ids to bind and no existing schedule to change, no request is sent. Empty ids
        // with a nonzero scheduleId still send the request, and its success is reported as a
        // cancellation.
        if (videoIds.isEmpty() && scheduleId == 0L) {
            return
        }
        addDisposable(AnchorCenterUserApi.bindVideosToSchedule(videoIds, scheduleId, startTime, endTime)
                .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                    override fun onSuccesses(data: Boolean?) {
                        super.onSuccesses(data)
                        if (videoIds.isNotEmpty()) {
                            // The preference is marked only when videos were actually bound.
                            GeneralPreference.getInstance().markLiveVideoSet()
                            SnackBarUtil.showNormal("直播间录像设置成功")
                        }else {
                            SnackBarUtil.showNormal("取消设置成功")
                        }
                        // A full refresh reloads the schedule fields and both sections from the
                        // server rather than editing the list locally.
                        refresh()
                    }
                }))
    }
}
