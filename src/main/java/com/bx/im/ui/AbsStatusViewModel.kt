/*
 * Resolves where tapping a contact's status should navigate and publishes the result through
 * naviResultLiveData. request asks IMApi for the contact's active status and posts its scheme on
 * success; on failure or error, handleRequestFailure falls back to the home page of a uid it
 * finds. Both paths act only while pendingContactId equals the requested contactId, so the caller
 * sets pendingContactId before calling request, and a newer request or resetNavigation makes
 * earlier responses inert.
 */
package com.bx.im.ui

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.recent.IMRecentContact
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.service.AppDefines
import com.bx.im.authority.AuthorityCenter
import com.bx.im.repository.IMApi
import com.bx.im.repository.request.ActiveStatus
import com.bx.im.repository.request.ActiveStatusRequest
import com.bx.repository.UserManager
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

abstract class AbsStatusViewModel(application: Application) : BXBaseViewModel(application) {

    val naviResultLiveData = MutableLiveData<StatusNaviResult>()
    var pendingContactId: String? = null // 用于存储待处理的 contactId

    fun request(contactId: String, position: Int = 0, uid: String? = null, contact: IMRecentContact? = null) {
        val single = object : ResultSubscriber<ActiveStatus>() {
            override fun onSuccesses(t: ActiveStatus?) {
                AppMethodBeat.i(49843)
                super.onSuccesses(t)
                // A null body publishes nothing and leaves pendingContactId unchanged.
                if (t != null && pendingContactId == contactId) {
                    naviResultLiveData.setValue(StatusNaviResult(contactId).apply {
                        scheme = t.scheme
                        this.position = position
                    })
                    pendingContactId = null
                }
                AppMethodBeat.o(49843)
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(49846)
                super.onFailure(code, msg)
                handleRequestFailure(contactId, position, uid, contact)
                AppMethodBeat.o(49846)
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(49845)
                super.onError(e)
                handleRequestFailure(contactId, position, uid, contact)
                AppMethodBeat.o(49845)
            }
        }
        val flowable: Flowable<ResponseResult<ActiveStatus>> = IMApi.getActiveStatus(ActiveStatusRequest(contactId))
        flowable.subscribe(single)
        addDisposable(single as Disposable)
    }

    fun resetNavigation() {
        pendingContactId = null
        // Observers receive null, so a previous result is no longer the current value.
        naviResultLiveData.setValue(null)
    }

    fun handleRequestFailure(contactId: String, position: Int, uid: String?, contact: IMRecentContact?) {
        // The uid comes from the first non-empty source: the uid argument, then
        // AuthorityCenter.getToUid(contactId), then the uid key in the remote extension of the
        // contact's last message. If that key holds the logged-in user's own uid, toUid is used
        // instead: with uid u1 being mine and toUid u2, navigation goes to u2.
        if (contactId == pendingContactId) {
            var newUid = uid
            if (newUid.isNullOrEmpty()) {
                newUid = AuthorityCenter.getToUid(contactId);
                if (newUid.isNullOrEmpty()) {
                    if (contact != null) {
                        val lastMessage = contact.getLastMessage()
                        lastMessage?.let {
                            val remoteExt = it.getRemoteExtension()
                            if (remoteExt != null) {
                                newUid = remoteExt["uid"] as? String
                                // 取到的是自己的 uid 时改用对方的 uid
                                if(!newUid.isNullOrEmpty() && newUid == UserManager.getInstance().getUid()){
                                    newUid = remoteExt["toUid"] as? String
                                }
                            }
                        }
                    }
                }
            }
            if (!newUid.isNullOrEmpty()) {
                navigateToUserDetail(contactId, newUid, position)
            }
            // Cleared even when no uid was found, so the pending request ends without navigation.
            pendingContactId = null
        }
    }

    fun navigateToUserDetail(contactId: String, targetUid: String?, position: Int = 0) {
        naviResultLiveData.setValue(StatusNaviResult(contactId).apply {
            scheme = AppDefines.getNpageUrl("npage/user/userHomePage?uid=$targetUid")
            this.position = position
        })
    }
}
