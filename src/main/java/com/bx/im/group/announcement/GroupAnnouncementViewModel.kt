/*
 * Holds the LiveData that the announcement screen observes and sends group-info changes to IMApi.
 * GroupAnnouncementInfoSubscriber writes pageStatusLiveData and groupAnnouncementInfoLiveData.
 * updateGroupAnnouncementLiveData receives results of updateGroupAnnouncement, which routes
 * through modifyGroupInfo. That method builds the request, optionally adds a loading transformer,
 * delivers exactly one ModifyGroupInfoResult to its callback, and registers the subscription with
 * the base class.
 */
package com.bx.im.group.announcement

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.bxui.common.BXRxLoading
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupAnnouncementInfo
import com.bx.im.repository.model.ModifyGroupInfoResult
import com.bx.im.repository.request.ModifyGroupInfoRequest
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class GroupAnnouncementViewModel(application: Application) : BXBaseViewModel(application) {

    /**
     * Created on first access, so every reader and writer shares one instance per ViewModel.
     */
    val pageStatusLiveData by lazy {
        AppMethodBeat.i(47629)
        val data = MutableLiveData<Int>()
        AppMethodBeat.o(47629)
        data
    }

    val groupAnnouncementInfoLiveData by lazy {
        AppMethodBeat.i(47622)
        val data = MutableLiveData<GroupAnnouncementInfo>()
        AppMethodBeat.o(47622)
        data
    }

    val updateGroupAnnouncementLiveData by lazy {
        AppMethodBeat.i(47634)
        val data = MutableLiveData<ModifyGroupInfoResult>()
        AppMethodBeat.o(47634)
        data
    }

    init {
        AppMethodBeat.i(47645)
        AppMethodBeat.o(47645)
    }

    fun modifyGroupInfo(groupId: String,
                        key: String,
                        value: String,
                        needShowLoading: Boolean,
                        activity: Activity?,
                        callback: (ModifyGroupInfoResult) -> Unit) {
        AppMethodBeat.i(47642)
        // Inside the request the name refers to the parameter. The local declared here holds the
        // subscriber returned by subscribeWith.
        val value = IMApi.modifyGroupInfo(ModifyGroupInfoRequest(groupId,
                key,
                value))
                .let {
                    // Loading is shown only when it is requested and an Activity is available.
                    // Otherwise the stream passes through unchanged.
                    if (needShowLoading && activity != null)
                        return@let it.compose(BXRxLoading.loadingTransformerWithCancelable(activity
                                , false))
                    else return@let it
                }
                .subscribeWith(object : ResultSubscriber<ModifyGroupInfoResult>(true) {
                    override fun onSuccesses(model: ModifyGroupInfoResult) {
                        AppMethodBeat.i(47624)
                        callback(model)
                        AppMethodBeat.o(47624)
                    }

                    // Errors and failures both yield a fresh result with isSuccess false, so the
                    // callback cannot tell them apart. Failures also toast the server message.
                    override fun onError(e: Throwable) {
                        AppMethodBeat.i(47627)
                        val result = ModifyGroupInfoResult()
                        result.isSuccess = false
                        callback(result)
                        AppMethodBeat.o(47627)
                    }

                    override fun onFailure(code: String?, msg: String?) {
                        AppMethodBeat.i(47626)
                        LuxToast.showShort(msg)
                        val result = ModifyGroupInfoResult()
                        result.isSuccess = false
                        callback(result)
                        AppMethodBeat.o(47626)
                    }
                })
        // Handed to the base class's addDisposable, so the subscription is tracked by this
        // ViewModel.
        addDisposable(value)
        AppMethodBeat.o(47642)
    }

    fun updateGroupAnnouncement(groupId: String, content: String, needShowLoading: Boolean, activity: Activity?) {
        AppMethodBeat.i(47640)
        // Sends the content as the value under key "1".
        modifyGroupInfo(groupId, "1", content, needShowLoading, activity) {
            AppMethodBeat.i(47632)
            // Failed results are published too, so observers must check isSuccess.
            updateGroupAnnouncementLiveData.setValue(it)
            AppMethodBeat.o(47632)
        }
        AppMethodBeat.o(47640)
    }
}
