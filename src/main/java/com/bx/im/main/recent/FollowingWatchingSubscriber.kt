/*
 * Handles the response of a following-list request by writing into a ContactsHeaderViewModel,
 * which must be assigned before any callback runs. On success it posts the list, records the load
 * time, queues the next poll message and requests online states for the collected uids. On error
 * or failure it zeroes the load time.
 */
package com.bx.im.main.recent

import android.os.SystemClock
import androidx.annotation.WorkerThread
import com.bx.im.IMOnlineManager
import com.bx.im.repository.model.FollowingDoingResult
import com.elralix.net.lift.ResultSubscriber

class FollowingWatchingSubscriber : ResultSubscriber<FollowingDoingResult>() {
    lateinit var viewModel: ContactsHeaderViewModel

    @WorkerThread
    override fun onSuccesses(model: FollowingDoingResult?) {
        super.onSuccesses(model)
        model?.let {
            viewModel.followingList.postValue(it)
        }
        viewModel.lastLoadTime = SystemClock.elapsedRealtime()
        // Rescheduled even when model is null.
        viewModel.pollHandler.sendEmptyMessageDelayed(viewModel.pollWhat, viewModel.pollIntervalMillis)
        val onlineUids: MutableSet<String> = LinkedHashSet()
        // Merges the previous pending uids with the new ones and keeps only the new ones as
        // pending; e.g. pending {a}, result {b} gives a request for [a, b] and pending {b}.
        synchronized(viewModel.pendingUids) {
            onlineUids.addAll(viewModel.pendingUids)
            viewModel.pendingUids.clear()
            model?.list?.forEach { doing ->
                doing.uid?.let { onlineUid ->
                    if (onlineUid.isNotEmpty()) {
                        onlineUids.add(onlineUid)
                        viewModel.pendingUids.add(onlineUid)
                    }
                }
            }
        }
        if (onlineUids.isNotEmpty()) {
            IMOnlineManager.getInstance().requestUserStates(onlineUids.toList())
        }
    }

    @WorkerThread
    override fun onError(e: Throwable) {
        super.onError(e)
        // Zero marks that no load has succeeded yet.
        viewModel.lastLoadTime = 0
    }

    @WorkerThread
    override fun onFailure(code: String?, msg: String?) {
        super.onFailure(code, msg)
        viewModel.lastLoadTime = 0
    }
}
