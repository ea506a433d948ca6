/*
 * Loads manager and mute lists through UserCenterUserApi and publishes each outcome through
 * LiveData fields that the screen observes. The three load methods fill managerList or muteInfo
 * and set a success flag. The three removal methods each send one uid; on success they show a
 * snackbar and post back the position the caller passed, so the screen can drop that row. Every
 * request's subscriber goes to addDisposable. loadMuteInfo and loadUnmuteInfo both write muteInfo,
 * so it holds whichever response arrived last; observers tell the two apart by muteState versus
 * unmuteState.
 */
package com.ixrovio.usercenter.livemanager

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.usercenter.data.api.UserCenterUserApi
import com.ixrovio.usercenter.data.response.LiveManagerInfo
import com.ixrovio.usercenter.data.response.MuteInfo
import com.mivomex.common.toastview.SnackBarUtil
import com.bx.repository.viewmodel.RxViewModel
import com.velvatra.avenger.base.PatchDispatcher

class LiveManagerViewModel(application: Application) : RxViewModel(application) {

    val managerList: MutableLiveData<ArrayList<LiveManagerInfo>> = MutableLiveData()
    /**
     * Written by both loadMuteInfo and loadUnmuteInfo; either failing request sets it to null.
     */
    val muteInfo: MutableLiveData<MuteInfo> = MutableLiveData()
    /**
     * Carries the position given to a removal method and is posted only when that request's
     * onSuccesses runs; a failed removal posts nothing here.
     */
    val removedPosition: MutableLiveData<Int> = MutableLiveData()
    /**
     * Set just after managerList, so an observer of this flag finds the list already updated. It
     * is true on success and false on failure.
     */
    val managerLoaded: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Success flag for loadMuteInfo only; unmuteState plays the same role for loadUnmuteInfo.
     */
    val muteState: MutableLiveData<Boolean> = MutableLiveData()
    val unmuteState: MutableLiveData<Boolean> = MutableLiveData()

    fun loadManagers() {
        // Every method here, subscriber callbacks included, returns without doing its work when
        // PatchDispatcher reports isSupported.
        if (PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 878, 0).isSupported) {
            return
        }
        AppMethodBeat.i(51108)
        addDisposable(UserCenterUserApi.getLiveManagerList()
                .subscribeWith(object : XxqResultSubscriber<ArrayList<LiveManagerInfo>>() {
                    override fun onSuccesses(datas: ArrayList<LiveManagerInfo>?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 874, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51087)
                        // The base subscriber runs first, and then datas is published as-is. A
                        // null datas is therefore stored even on success, so observers must handle
                        // null either way.
                        super.onSuccesses(datas)
                        managerList.setValue(datas)
                        managerLoaded.value = true
                        AppMethodBeat.o(51087)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 874, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51089)
                        super.reportError(reason)
                        // On failure the list is cleared to null instead of keeping the previous
                        // value, so observers cannot reuse stale data.
                        managerList.setValue(null)
                        managerLoaded.value = false
                        AppMethodBeat.o(51089)
                    }
                }))
        AppMethodBeat.o(51108)
    }

    fun loadMuteInfo(anchor: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anchor), this, false, 878, 1).isSupported) {
            return
        }
        AppMethodBeat.i(51110)
        // The anchor is passed straight to getMuteList. Success stores the response and sets
        // muteState to true; failure stores null and sets it to false.
        addDisposable(UserCenterUserApi.getMuteList(anchor)
                .subscribeWith(object : XxqResultSubscriber<MuteInfo>() {
                    override fun onSuccesses(datas: MuteInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 876, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51093)
                        super.onSuccesses(datas)
                        muteInfo.setValue(datas)
                        muteState.setValue(true)
                        AppMethodBeat.o(51093)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 876, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51095)
                        super.reportError(reason)
                        muteInfo.setValue(null)
                        muteState.setValue(false)
                        AppMethodBeat.o(51095)
                    }

                }))
        AppMethodBeat.o(51110)
    }

    fun loadUnmuteInfo(anchor: String) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(anchor), this, false, 878, 2).isSupported) {
            return
        }
        AppMethodBeat.i(51111)
        // Same flow as loadMuteInfo but through getMuteHistoryList. It reports on unmuteState
        // while writing the same muteInfo field.
        addDisposable(UserCenterUserApi.getMuteHistoryList(anchor)
                .subscribeWith(object : XxqResultSubscriber<MuteInfo>() {
                    override fun onSuccesses(datas: MuteInfo?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 875, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51090)
                        super.onSuccesses(datas)
                        muteInfo.setValue(datas)
                        unmuteState.setValue(true)
                        AppMethodBeat.o(51090)
                    }

                    override fun reportError(reason: String) {
                        if (PatchDispatcher.dispatch(arrayOf<Any>(reason), this, false, 875, 1).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51092)
                        super.reportError(reason)
                        muteInfo.setValue(null)
                        unmuteState.setValue(false)
                        AppMethodBeat.o(51092)
                    }
                }))
        AppMethodBeat.o(51111)
    }

    fun removeAdmin(uid: String, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(uid, position), this, false, 878, 3).isSupported) {
            return
        }
        AppMethodBeat.i(51113)
        // The uid goes to checkMuteState. Only onSuccesses is overridden, so on failure only the
        // base subscriber's handling runs and removedPosition stays unchanged.
        addDisposable(UserCenterUserApi.checkMuteState(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(datas: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 877, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51096)
                        super.onSuccesses(datas)
                        SnackBarUtil.show("解除成功")
                        // The position is posted exactly as captured at call time, whatever datas
                        // holds. For example, removeAdmin(uid, 3) posts 3 whether the response is
                        // true, false or null.
                        removedPosition.setValue(position)
                        AppMethodBeat.o(51096)
                    }

                }))
        AppMethodBeat.o(51113)
    }

    fun unmuteUser(uid: String, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(uid, position), this, false, 878, 4).isSupported) {
            return
        }
        AppMethodBeat.i(51115)
        // Same pattern as removeAdmin, but the uid goes to checkAdminState.
        addDisposable(UserCenterUserApi.checkAdminState(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(datas: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 872, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51081)
                        super.onSuccesses(datas)
                        SnackBarUtil.show("解除成功")
                        removedPosition.setValue(position)
                        AppMethodBeat.o(51081)
                    }

                }))
        AppMethodBeat.o(51115)
    }

    fun removeKickedUser(uid: String, position: Int) {
        if (PatchDispatcher.dispatch(arrayOf<Any>(uid, position), this, false, 878, 5).isSupported) {
            return
        }
        AppMethodBeat.i(51117)
        // Same pattern again, through checkLiveManagerState. The three removal methods differ only
        // in endpoint, and all of them post to the one removedPosition field.
        addDisposable(UserCenterUserApi.checkLiveManagerState(uid)
                .subscribeWith(object : XxqResultSubscriber<Boolean>() {
                    override fun onSuccesses(datas: Boolean?) {
                        if (PatchDispatcher.dispatch(arrayOf<Any?>(datas), this, false, 873, 0).isSupported) {
                            return
                        }
                        AppMethodBeat.i(51084)
                        super.onSuccesses(datas)
                        SnackBarUtil.show("解除成功")
                        removedPosition.setValue(position)
                        AppMethodBeat.o(51084)
                    }

                }))
        AppMethodBeat.o(51117)
    }
}
