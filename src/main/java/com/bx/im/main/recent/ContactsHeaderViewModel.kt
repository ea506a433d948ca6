/*
 * Holds the state behind a header of ongoing "following" entries: LiveData for network
 * availability, the latest following result and tip visibility, plus a main-looper handler for
 * timed poll messages. FollowingWatchingSubscriber writes the result, load time and pending uids
 * into it from a worker thread and reschedules the poll message. The network listener is
 * registered at construction; onCleared unregisters it and drops all queued messages.
 */
package com.bx.im.main.recent

import android.app.Application
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.lifecycle.MutableLiveData
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.common.NetWorkStatusUtil
import com.bx.im.repository.model.FollowingDoingResult

class ContactsHeaderViewModel(application: Application) : BXBaseViewModel(application) {

    //是否处于轮询
    var polling = false
    //上次加载时间
    var lastLoadTime = 0L
    //网络是否有效标准
    val networkEnabled = MutableLiveData<Boolean>()
    //正在进行的一起玩
    val followingList = MutableLiveData<FollowingDoingResult>()
    //是否显示一起玩新消息tip
    val tipVisible = MutableLiveData<Boolean>()

    /**
     * Uids from the previous successful result, kept in insertion order; the subscriber locks on
     * this set, so any other access should synchronize on it too.
     */
    var pendingUids: LinkedHashSet<String> = LinkedHashSet()
    val pollWhat = 1
    /**
     * Bound to the main looper, so poll messages sent from the subscriber's worker thread are
     * handled on the main thread.
     */
    internal val pollHandler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                pollWhat -> {
                }
            }
        }
    }
    internal val pollIntervalMillis = 30_000L
    private val networkListener = object : NetWorkStatusUtil.NetWorkStatusListener {
        override fun onNetStatusChanged(isEnable: Boolean) {
            // setValue must run on the main thread.
            networkEnabled.value = isEnable
        }
    }

    init {
        NetWorkStatusUtil.addListener(networkListener)
    }

    /**
     * 开始轮询: the first poll message goes out after one interval.
     */
    fun startPolling() {
        polling = true
        // Each call queues another delayed message; stopPolling removes all pending ones at once.
        pollHandler.sendEmptyMessageDelayed(pollWhat, pollIntervalMillis)
    }

    /**
     * 停止轮询
     */
    fun stopPolling() {
        polling = false
        pollHandler.removeMessages(pollWhat)
    }

    fun isFollowingListEmpty(): Boolean {
        // A missing result or a null list counts as empty.
        return followingList.value?.list?.isEmpty() ?: true
    }

    fun noop() {

    }

    override fun onCleared() {
        NetWorkStatusUtil.removeListener(networkListener)
        // A null token clears every callback and message, so no delayed poll outlives the view
        // model.
        pollHandler.removeCallbacksAndMessages(null)
        super.onCleared()
    }
}
