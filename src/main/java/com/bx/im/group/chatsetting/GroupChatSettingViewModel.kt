/*
 * Holds the group chat settings screen state as lazily created LiveData fields, which the
 * subscriber and observer classes in this package fill in. Renaming goes through modifyGroupInfo,
 * which sends a modify request and passes the result to a callback. Each subscription is
 * registered through addDisposable. A settings observer assigned from outside is unregistered from
 * IMSettingsManager when the model is cleared.
 */
package com.bx.im.group.chatsetting

import android.app.Activity
import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.util.IMSettingsManager
import com.bx.baseim.util.SettingResult
import com.bx.baseim.util.SettingsObserver
import com.bx.bxui.common.BXRxLoading
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.im.repository.IMApi
import com.bx.im.repository.model.GroupSettingInfo
import com.bx.im.repository.model.GroupShareInfo
import com.bx.im.repository.model.ModifyGroupInfoResult
import com.bx.im.repository.request.ModifyGroupInfoRequest

class GroupChatSettingViewModel(application: Application) : BXBaseViewModel(application) {

    val pageStatusLiveData by lazy { MutableLiveData<Int>() }
    val settingInfoLiveData by lazy { MutableLiveData<GroupSettingInfo>() }
    val setNotDisturbLiveData by lazy { MutableLiveData<SettingResult>() }
    val updateGroupNameLiveData by lazy { MutableLiveData<ModifyGroupInfoResult>() }
    val exitGroupChatLiveData by lazy { MutableLiveData<Boolean>() }
    val dissolveGroupChatLiveData by lazy { MutableLiveData<Boolean>() }
    val groupShareInfoLiveData by lazy { MutableLiveData<GroupShareInfo>() }

    /**
     * Set by the caller. It is kept only so that removeSettingsObserver can unregister it. It is
     * not set back to null after removal.
     */
    var settingsObserver: SettingsObserver? = null

    fun removeSettingsObserver() {
        settingsObserver?.let { IMSettingsManager.removeObserver(it) }
    }

    fun updateGroupName(groupId: String, content: String) {
        // The key string "2" is passed through unchanged. Success and failure both reach
        // updateGroupNameLiveData, because ModifyGroupInfoSubscriber always invokes the callback.
        modifyGroupInfo(groupId, "2", content) {
            updateGroupNameLiveData.setValue(it)
        }
    }

    private fun modifyGroupInfo(
            groupId: String,
            key: String,
            value: String,
            needShowLoading: Boolean = false,
            activity: Activity? = null,
            callback: (ModifyGroupInfoResult) -> Unit
    ) {
        IMApi.modifyGroupInfo(ModifyGroupInfoRequest(groupId, key, value))
                .let {
                    // The loading transformer is applied only when both needShowLoading is true
                    // and an activity is given. With the defaults, as in updateGroupName, no
                    // loading UI is shown.
                    if (needShowLoading && activity != null) it.compose(BXRxLoading.loadingTransformerWithCancelable(activity, false))
                    else it
                }
                .subscribeWith(ModifyGroupInfoSubscriber(callback)).also { addDisposable(it) }

    }

    override fun onCleared() {
        super.onCleared()
        // Unregistering here keeps IMSettingsManager from holding and notifying an observer whose
        // view model is gone.
        removeSettingsObserver()
    }
}
