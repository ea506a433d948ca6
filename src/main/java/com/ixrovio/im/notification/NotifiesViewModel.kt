/*
 * Loads a paged notice list for a pattern, 20 items per request, using anchor as the paging
 * cursor. An empty anchor marks the first page: the list is cleared and emptiness is published.
 * Each success appends items, publishes whether the end was reached and advances anchor.
 * refreshTrigger fires after both success and failure. clearRedPoint marks a session read through
 * a new RedPointManager.
 */
package com.ixrovio.im.notification

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.im.data.api.IMBusinessApi
import com.ixrovio.im.data.bean.NoticeBaseInfo
import com.ixrovio.im.data.bean.NoticeList
import com.ixrovio.im.recent.RedPointManager
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SingleLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class NotifiesViewModel(application: Application) : RxViewModel(application) {

    /**
     * Shared backing list that loadNotices clears and appends to; observers of refreshTrigger read
     * from it.
     */
    val notices = arrayListOf<NoticeBaseInfo>()
    /**
     * Paging cursor sent with each request; assigning "" makes the next loadNotices clear the list
     * and start over.
     */
    var anchor = ""
        set(value) {
            if (PatchDispatcher.dispatch(arrayOf<Any?>(value), this, false, 1505, 0).isSupported) {
                return
            }
            AppMethodBeat.i(46014)
            field = value
            AppMethodBeat.o(46014)
        }

    val emptyLiveData = SingleLiveData<Boolean>()
    val endLiveData = SingleLiveData<Boolean>()
    val refreshTrigger = SingleLiveData<Void>()

    fun loadNotices(pattern: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(pattern), this, false, 1505, 1).isSupported) {
            return
        }
        AppMethodBeat.i(46019)
        addDisposable(IMBusinessApi.getNoticePage(pattern, anchor, 20).subscribeWith(object : XxqResultSubscriber<NoticeList>() {

            override fun onSuccesses(t: NoticeList?) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(t), this, false, 1504, 0).isSupported) {
                    return
                }
                AppMethodBeat.i(45984)
                super.onSuccesses(t)
                if (TextUtils.isEmpty(anchor)) {
                    notices.clear()
                    // Becomes null rather than false when the response or its list is null.
                    emptyLiveData.value = t?.list?.isEmpty()
                }
                // The safe cast turns a null or non-List value into an empty list, so nothing is
                // appended.
                notices.addAll(t?.list as? List<NoticeBaseInfo> ?: arrayListOf())
                refreshTrigger.call()
                endLiveData.value = t?.end
                // If the response has no anchor, the old cursor stays; with an empty old anchor
                // the next call reloads the first page.
                anchor = t?.anchor ?: anchor
                AppMethodBeat.o(45984)
            }

            override fun reportError(reason: String) {
                if (PatchDispatcher.dispatch(arrayOf<Any?>(reason), this, false, 1504, 1).isSupported) {
                    return
                }
                AppMethodBeat.i(45986)
                super.reportError(reason)
                // Failures still fire the trigger, while notices and anchor are left unchanged.
                refreshTrigger.call()
                AppMethodBeat.o(45986)
            }
        }))
        AppMethodBeat.o(46019)
    }

    fun clearRedPoint(sessionId: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(sessionId), this, false, 1505, 2).isSupported) {
            return
        }
        AppMethodBeat.i(46020)
        RedPointManager().markSessionRead(sessionId)
        AppMethodBeat.o(46020)
    }

}
