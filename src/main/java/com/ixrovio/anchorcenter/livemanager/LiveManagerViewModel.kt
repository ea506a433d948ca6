/*
 * Holds the live-room manager list and reports network results to observers through LiveData.
 * loadLiveManagers fetches the list and publishes it along with a success flag. unblockUser
 * deletes one manager and publishes the list position it was given, so an observer can drop that
 * row. Both requests are registered through addDisposable on RxViewModel.
 */
package com.ixrovio.anchorcenter.livemanager

import android.app.Application

import androidx.lifecycle.MutableLiveData

import com.ixrovio.anchorcenter.data.api.AnchorCenterUserApi
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.toastview.SnackBarUtil
import com.bx.repository.viewmodel.RxViewModel

import java.util.ArrayList

class LiveManagerViewModel(application: Application) : RxViewModel(application){

    private val mLiveManagerList = MutableLiveData<ArrayList<LiveManagerInfo>?>()
    val liveManagerList: MutableLiveData<ArrayList<LiveManagerInfo>?> get() = mLiveManagerList

    private val mRemovedPosition = MutableLiveData<Int>()
    val removedPosition: MutableLiveData<Int> get() = mRemovedPosition

    private val mLoadSuccess = MutableLiveData<Boolean>()
    val loadSuccess: MutableLiveData<Boolean> get() = mLoadSuccess

    //加载直播管理列表
    fun loadLiveManagers() {
        addDisposable(
            AnchorCenterUserApi.getLiveManagers()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<LiveManagerInfo>?>() {
                    override fun onSuccesses(data: ArrayList<LiveManagerInfo>?) {
                        super.onSuccesses(data)
                        // The list is set before loadSuccess, so an observer reacting to the flag
                        // already sees the new list.
                        mLiveManagerList.value = data
                        mLoadSuccess.value = true
                    }

                    override fun reportError(reason: String) {
                        super.reportError(reason)
                        // On failure the list is cleared to null and the flag set to false, so
                        // observers can show an empty or error state instead of stale rows.
                        mLiveManagerList.value = null
                        mLoadSuccess.value = false
                    }
                })
        )
    }

    fun unblockUser(uid: String, position: Int) {
        addDisposable(
            AnchorCenterUserApi.deleteLiveManager(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean?>() {
                    override fun onSuccesses(data: Boolean?) {
                        super.onSuccesses(data)
                        SnackBarUtil.showNormal("解除成功")

                        // The position is the caller's own index and is not checked against the
                        // list. It is emitted only on success, and since no error handler is
                        // overridden here, a failed delete publishes nothing.
                        mRemovedPosition.value = position
                    }
                })
        )
    }
}
