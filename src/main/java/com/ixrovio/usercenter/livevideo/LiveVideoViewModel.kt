/*
 * Holds the paged list of live-video recordings, with header rows and video rows kept in one flat
 * list. refresh resets the cursor and the selection, then loadVideos requests 20 items and passes
 * the response to handleVideoList. The first page stores the schedule data, adds a scheduled
 * section and preselects its videos. Every page appends unscheduled videos, and the header for
 * them is added only on the first page. The subscribers in this package edit videoList and
 * selectedIds, then call refreshEvent or refresh.
 */
package com.ixrovio.usercenter.livevideo

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.LiveVideoList
import com.ixrovio.usercenter.data.response.LiveVideoSimple
import com.mivomex.common.SingleLiveData
import com.mivomex.common.util.DateUtil
import com.bx.repository.viewmodel.RxViewModel

class LiveVideoViewModel constructor(application: Application) : RxViewModel(application) {

    val hasDataLiveData = MutableLiveData<Boolean>()
    val refreshEvent = SingleLiveData<Void>()
    /**
     * Header entries carry a title and a subtitle, and video entries carry info. The list is
     * cleared only when a first page arrives.
     */
    val videoList = arrayListOf<LiveVideoSimple>()

    /**
     * Holds the ids of the first page's scheduled videos. SetLiveVideoSubscriber checks whether it
     * is empty to choose its message.
     */
    internal val selectedIds = arrayListOf<Long>()

    private var isFirstPage = true
    private var hasMore = true
    /**
     * Paging cursor taken from the last unscheduled page. An empty value means loading starts from
     * the beginning.
     */
    private var anchor = ""

    private var scheduleId = 0L
    private var isPlaying = false
    private var scheduleStartTime = 0L
    private var scheduleEndTime = 0L

    fun addSelectedId(id: Long) {
        selectedIds.add(id)
    }

    private fun clearSelectedIds() {
        selectedIds.clear()
    }

    /**
     * The selection is cleared first because addScheduledVideos appends the ids again, so they
     * would otherwise pile up.
     */
    fun refresh() {
        clearSelectedIds()
        anchor = ""
        isFirstPage = true
        loadVideos()
    }

    private fun loadVideos() {
        addDisposable(
                UserCenterUserApi.getLiveVideoList(anchor, 20)
                .subscribeWith(object : XxqResultSubscriber<LiveVideoList>() {
                    override fun onSuccesses(list: LiveVideoList?) {
                        super.onSuccesses(list)
                        // A null body is handled like an error, and the view is told there is no
                        // data.
                        list?.let {
                            handleVideoList(it)
                        } ?: let {
                            hasDataLiveData.value = false
                        }
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        hasDataLiveData.value = false
                    }
        }))
    }

    private fun handleVideoList(list: LiveVideoList) {
        if (isFirstPage) {
            scheduleId = list.scheduleId
            videoList.clear()

            addScheduledVideos(list)
        }

        addUnscheduledVideos(list)

        // This is false only for an empty first page, so a later empty page still reports that
        // data exists.
        hasDataLiveData.value = if (isFirstPage && videoList.isEmpty()) false else true
    }

    private fun addScheduledVideos(list: LiveVideoList) {
        isPlaying = list.isPlay
        // A time of zero or less keeps the bound stored before, which starts at 0, and that bound
        // is then used in the subtitle.
        if (list.scheduleStartTime > 0) {
            scheduleStartTime = list.scheduleStartTime
        }
        if (list.scheduleEndTime > 0) {
            scheduleEndTime = list.scheduleEndTime
        }
        val scheduledVideos = list.scheduledVideos
        if (scheduledVideos != null && scheduledVideos.isNotEmpty())  {
            val scheduleEntry = LiveVideoSimple()
            scheduleEntry.setItemType(LiveVideoType.headerType())
            scheduleEntry.setTitle("直播间录像")
            scheduleEntry.setSubtitle("${DateUtil.getFormatTime(scheduleStartTime)}-${DateUtil.getFormatTime(scheduleEndTime)}")
            videoList.add(scheduleEntry)

            scheduledVideos.forEach {
                val simple = LiveVideoSimple()
                simple.setInfo(it)
                simple.setItemType(LiveVideoType.videoType())
                videoList.add(simple)

                // Each scheduled video starts out selected.
                addSelectedId(it.id)
            }
        }
    }

    private fun addUnscheduledVideos(list: LiveVideoList) {
        val notScheduledVideos = list.notScheduledVideos
        if (notScheduledVideos != null) {
            // A null anchor becomes empty, and the next load sends that value as the cursor.
            anchor = notScheduledVideos.anchor ?: ""
            hasMore = !notScheduledVideos.end
            val normalVideos = notScheduledVideos.list
            if (normalVideos.isNotEmpty()) {
                // The header is added only on the first page, so later pages append their videos
                // under the same header.
                addAllEntry(videoList)
                normalVideos.forEach {
                    val simple = LiveVideoSimple()
                    simple.setInfo(it)
                    simple.setItemType(LiveVideoType.videoType())
                    videoList.add(simple)
                }
            }
        }
    }

    private fun addAllEntry(list: ArrayList<LiveVideoSimple>) {
        if (isFirstPage) {
            val entry = LiveVideoSimple()
            entry.setItemType(LiveVideoType.headerType())
            entry.setTitle("全部录像")
            list.add(entry)
        }
    }

    // true when no video in the list is unscheduled
    internal fun isAllScheduled(): Boolean {
        // Entries without info, such as headers, are skipped, and an empty list also gives true.
        return videoList.firstOrNull { it.getInfo() != null && !it.getInfo()!!.scheduled } == null
    }

    // true when no video in the list is scheduled
    internal fun isNoneScheduled(): Boolean {
        return videoList.firstOrNull { it.getInfo() != null && it.getInfo()!!.scheduled } == null
    }


    companion object

}
