/*
 * Fetches the current room's header info and passes the result to registered callbacks. refresh
 * starts a request unless one is already in flight. Success clears that flag and calls each
 * listener with the result, which may be null. Failure only clears the flag, so listeners hear
 * nothing. Subscriptions go into one shared composite, and reset empties it along with the
 * listener set.
 */
package com.ixrovio.live.liveroom.headercontainer.toppanel.online

import com.ixrovio.live.liveroom.common.LiveRepository
import com.ixrovio.live.liveroom.common.data.api.LiveApiNew
import com.ixrovio.live.liveroom.common.data.bean.LiveHeadInfo
import com.ixrovio.network.XxqResultSubscriber
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

object OnlineRefreshImpl {

    /**
     * Being a set, it stores the same lambda instance once, and removal needs that same instance.
     */
    private val listeners = HashSet<(headInfo: LiveHeadInfo?) -> Unit>()
    private val disposables = CompositeDisposable()
    /**
     * This is set before subscribing and cleared in both result callbacks, so overlapping refresh
     * calls start one request.
     */
    private var requesting = false

    fun refresh() {
        getRoomHeadInfo()
    }

    fun addListener(listener: ((headInfo: LiveHeadInfo?) -> Unit)?) {
        // A null listener is ignored.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: ((headInfo: LiveHeadInfo?) -> Unit)?) {
        if (listener != null && listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    private fun getRoomHeadInfo() {
        // only one request at a time
        if (requesting) {
            return
        }
        requesting = true
        // The room id is read from the shared repository each time a request starts.
        LiveApiNew.getLiveHeadInfo(LiveRepository.sharedInstance.liveRoomId)
            .subscribeWith(object : XxqResultSubscriber<LiveHeadInfo>() {
                override fun onSuccesses(t: LiveHeadInfo?) {
                    super.onSuccesses(t)
                    requesting = false
                    notifyListeners(t)
                }

                override fun onFailure(reason: String) {
                    super.onFailure(reason)
                    // Listeners are not told about failures.
                    requesting = false
                }
            })
            .addDisposable()
    }

    private fun notifyListeners(headInfo: LiveHeadInfo?) {
        listeners.forEach {
            it.invoke(headInfo)
        }
    }

    /**
     * Clearing the subscriptions drops a pending response for the old room. Resetting the flag
     * lets the next refresh start at once.
     */
    fun reset() {
        requesting = false
        // cleared, not disposed: the next room's requests go on the same composite
        disposables.clear()
        listeners.clear()
    }

    /**
     * The receiver is returned so registration can sit at the end of the subscribe chain.
     */
    private fun Disposable.addDisposable(): Disposable? {
        disposables.add(this)
        return this
    }
}
