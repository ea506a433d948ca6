package com.bx.repository.erb

import android.app.Application
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.ui.viewmodel.RxViewModel

class ErbCommonViewModel(application: Application) : RxViewModel(application) {
    /**
     * Here contentId comes before uid, the reverse of ErbApi. Passing them by position between the
     * two would swap them.
     */
    fun praiseOrCancel(praise: Int, contentId: String, uid: String, onSuccess: () -> Unit = {}) {
        k(ErbApi.praiseOrCancel(praise, uid, contentId).subscribe(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                // The callback runs only from this onSuccess override, after the base handling, so
                // callers get no signal on failure.
                onSuccess.invoke()
            }
        }))
    }

    fun followUser(toUid: String, source: Int, onSuccess: () -> Unit = {}) {
        k(ErbApi.followUser(toUid, source).subscribe(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }

    fun unfollowUser(toUid: String, source: Int, onSuccess: () -> Unit = {}) {
        k(ErbApi.unfollowUser(toUid, source).subscribe(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }

    /**
     * No callback is offered, and the returned String is not used.
     */
    fun shareReport(contentId: String) {
        k(ErbApi.shareReport(contentId).subscribe(object : ResultSubscriber<String>() {
            override fun onSuccess(responseResult: ResponseResult<String>) {
                super.onSuccess(responseResult)
            }
        }))
    }

    fun delete(contentId: String, onSuccess: () -> Unit = {}) {
        k(ErbApi.deleteContent(contentId).subscribe(object : ResultSubscriber<Void>() {
            override fun onSuccess(responseResult: ResponseResult<Void>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }
}
