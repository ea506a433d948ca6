/*
 * Backs a screen for picking users to add to the round-room mic queue. searchMics fills
 * micAnchorItems from the server and marks which entries are selected. The caller keeps
 * selectedUids in step with the user's picks, and addMics or removeMic then send the change.
 * Results reach the screen only through the LiveData fields, so it must observe listChanged,
 * addSuccess and removedItem. micAnchorItems and selectedUids are plain lists changed in place, so
 * syncSelection should run after selectedUids changes to refresh each item's isSelect.
 */
package com.ixrovio.live.liveroom.corecontainer.roundroom

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import com.ixrovio.baselive.base.Provider
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.live.liveroom.common.data.bean.MicAnchorItem
import com.ixrovio.live.liveroom.common.data.bean.RoundMicInfo
import com.ixrovio.network.XxqResultSubscriber
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.lux.widget.toast.LuxToast

class AddMicViewModel(application: Application) : RxViewModel(application) {

    /**
     * Replaced as a whole on each successful search, and its items keep the isSelect flags set
     * there.
     */
    val micAnchorItems = arrayListOf<MicAnchorItem>()

    val selectedUids = arrayListOf<String>()

    val searchResult = MutableLiveData<Any>()
    /**
     * Set to a fresh object on both search success and failure, so observers redraw even when the
     * request fails.
     */
    val listChanged = MutableLiveData<Any>()
    val addSuccess = MutableLiveData<Boolean>()
    val removedItem = MutableLiveData<MicAnchorItem>()

    /**
     * Counts the already-queued entries seen by the last search with an empty keyword; searches
     * with a keyword leave it unchanged.
     */
    var queueCount = 0

    /**
     * 添加到麦序
     */
    fun addMics(liveRoomId: String, uids: Array<String>) {
        addDisposable(LiveApi.batchInviteUsers(liveRoomId, uids)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(result: Any?) {
                        super.onSuccesses(result)
                        addSuccess.value = true
                        LuxToast.show("添加成功")
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        addSuccess.value = false
                    }
                }))
    }

    /**
     * 从麦序移除
     */
    fun removeMic(liveRoomId: String, micAnchorItem: MicAnchorItem) {
        // Only success is handled, so removedItem does not change when the request fails.
        addDisposable(LiveApi.updateUserStatus(micAnchorItem.uid, liveRoomId)
                .subscribeWith(object : XxqResultSubscriber<Any>() {
                    override fun onSuccesses(result: Any?) {
                        super.onSuccesses(result)
                        removedItem.value = micAnchorItem
                    }
                }))
    }

    /**
     * 同步选择状态
     */
    fun syncSelection() {
        for (item in micAnchorItems) {
            // Queued entries are skipped and keep the isSelect value set during search.
            if (!item.isQueued) {
                item.isSelect = selectedUids.contains(item.uid)
            }
        }
    }

    /**
     * 是否有剩余的麦位
     */
    fun hasRoomForMic(): Boolean {
        val roundMicInfo = Provider.instance.acquire(RoundMicInfo::class.java)
        // A missing RoundMicInfo counts as an empty queue. For example, 7 queued plus 2 selected
        // gives 9, so this returns true, while 7 queued plus 3 selected gives 10 and returns
        // false.
        return ((roundMicInfo?.roundQueueSize ?: 0) + selectedUids.size) < 10
    }

    /**
     * 搜索
     */
    fun searchMics(liveRoomId: String, searchKeyword: String) {
        // Only an unfiltered search recounts the queue, so the counter is reset before the new
        // count starts.
        if (TextUtils.isEmpty(searchKeyword)) {
            queueCount = 0
        }
        addDisposable(LiveApi.searchMicAnchors(liveRoomId, searchKeyword)
                .subscribeWith(object : XxqResultSubscriber<ArrayList<MicAnchorItem>>() {
                    override fun onSuccesses(data: ArrayList<MicAnchorItem>?) {
                        super.onSuccesses(data)
                        data?.let {
                            for (item in it) {
                                if (item.isQueued) {
                                    item.isSelect = true
                                    if (TextUtils.isEmpty(searchKeyword)) {
                                        queueCount++
                                    }
                                } else {
                                    // Matching uids against selectedUids keeps earlier picks
                                    // selected across new searches.
                                    for (uid in selectedUids) {
                                        if (item.uid == uid) {
                                            item.isSelect = true
                                        }
                                    }
                                }
                            }
                            // The clear sits inside the null check, so a null response body keeps
                            // the previous list.
                            micAnchorItems.clear()
                            micAnchorItems.addAll(it)
                        }
                        listChanged.value = Any()
                    }

                    override fun onFailure(reason: String) {
                        super.onFailure(reason)
                        listChanged.value = Any()
                    }
                }))
    }

    companion object
}
