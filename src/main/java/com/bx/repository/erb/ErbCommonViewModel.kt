/*
 * Runs ErbApi's actions for the UI and hands each subscription to addDisposable from RxViewModel.
 * Each method subscribes with a ResultSubscriber, lets the base onSuccess run first and then calls
 * the optional onSuccess callback, which defaults to doing nothing.
 */
package com.bx.repository.erb

import android.app.Application
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.bx.repository.viewmodel.RxViewModel

class ErbCommonViewModel(application: Application) : RxViewModel(application) {
    /**
     * contentId is taken before uid here but passed as uid, contentId to ErbApi; keep that mapping
     * when changing either signature.
     */
    fun praiseOrCancel(praise: Int, contentId: String, uid: String, onSuccess: () -> Unit = {}) {
        addDisposable(ErbApi.praiseOrCancel(praise, uid, contentId).subscribeWith(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                // The callback runs after super.onSuccess, so the base class's success handling
                // comes first; nothing here calls it on error.
                onSuccess.invoke()
            }
        }))
    }

    fun followUser(toUid: String, source: Int, onSuccess: () -> Unit = {}) {
        addDisposable(ErbApi.followUser(toUid, source).subscribeWith(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }

    fun unfollowUser(toUid: String, source: Int, onSuccess: () -> Unit = {}) {
        addDisposable(ErbApi.unfollowUser(toUid, source).subscribeWith(object : ResultSubscriber<Boolean>() {
            override fun onSuccess(responseResult: ResponseResult<Boolean>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }

    /**
     * Takes no callback; the override only defers to the base class, so the returned String is not
     * used here.
     */
    fun shareReport(contentId: String) {
        addDisposable(ErbApi.shareReport(contentId).subscribeWith(object : ResultSubscriber<String>() {
            override fun onSuccess(responseResult: ResponseResult<String>) {
                super.onSuccess(responseResult)
            }
        }))
    }

    /**
     * The callback receives no data, matching the Void result.
     */
    fun delete(contentId: String, onSuccess: () -> Unit = {}) {
        addDisposable(ErbApi.deleteContent(contentId).subscribeWith(object : ResultSubscriber<Void>() {
            override fun onSuccess(responseResult: ResponseResult<Void>) {
                super.onSuccess(responseResult)
                onSuccess.invoke()
            }
        }))
    }
}
