/*
 * Bridges session data and the IM connection to the UI. dataCallback copies every session update
 * into recentList and posts it on recentLiveData, and statusObserver posts each online status on
 * statusLiveData. Both are registered in init and unregistered in onCleared. Deletions go to
 * RecentSessionDataControl and pins to RecentSessionOperate.
 */
package com.ixrovio.im.recent

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.repository.viewmodel.RxViewModel
import com.ixrovio.im.msg.RecentContactsWrapper
import com.velvatra.imservice.IMService
import com.velvatra.imservice.constant.StatusCodeEnum
import com.velvatra.imservice.sdk.IMObserver

/**
 * The session list's state: the sessions of RecentSessionDataControl in recentList (the list the
 * adapter shows), a signal on each change, and the IM connection's status.
 */
class RecentViewModel(application: Application) : RxViewModel(application) {
    val recentList = ArrayList<RecentContactsWrapper>()
    val recentLiveData = MutableLiveData<ArrayList<RecentContactsWrapper>>()
    val statusLiveData = MutableLiveData<StatusCodeEnum>()

    private val dataControl = RecentSessionDataControl()

    private val dataCallback = object : OnIMDataCallback {
        override fun onSessionUpdate(sessions: ArrayList<RecentContactsWrapper>) {
            // The same ArrayList is refilled in place and then posted again, so a holder of it
            // sees the new contents before the observer runs. postValue delivers on the main
            // thread, and of several posts made before that happens only the last one arrives.
            recentList.clear()
            recentList.addAll(sessions)
            recentLiveData.postValue(recentList)
        }
    }

    private val statusObserver = object : IMObserver<StatusCodeEnum> {
        override fun onEvent(status: StatusCodeEnum) {
            statusLiveData.postValue(status)
        }
    }

    init {
        // Kept as fields so that onCleared can pass these same two objects back with false.
        dataControl.registerCallback(dataCallback, true)
        IMService.getInstance().authService.observeOnlineStatus(statusObserver, true)
    }

    fun loadSessions() {
        dataControl.loadSessions()
    }

    fun setSessionTop(isTop: Boolean, contactId: String?) {
        // A null contact id does nothing; otherwise true pins the session and false unpins it.
        contactId ?: return
        (if (isTop) RecentSessionOperate.SET_TOP else RecentSessionOperate.CANCEL_TOP).exec(contactId)
    }

    fun deleteSession(contactId: String?) {
        contactId ?: return
        dataControl.deleteRecent(contactId)
    }

    override fun onCleared() {
        super.onCleared()
        dataControl.registerCallback(dataCallback, false)
        IMService.getInstance().authService.observeOnlineStatus(statusObserver, false)
    }
}
