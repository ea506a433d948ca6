/*
 * Fills the settings page from a group-settings fetch. On success it posts the info and status 0.
 * Thrown errors post status 4.
 */
package com.bx.im.group.chatsetting

import com.bx.im.repository.model.GroupSettingInfo
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class SettingInfoSubscriber : ResultSubscriber<GroupSettingInfo>() {
    lateinit var viewModel: GroupChatSettingViewModel

    override fun onFailure(code: String?, msg: String?) {
        // A null or non-numeric code becomes 0 and takes the else branch. For example, "8015"
        // parses to 8015, falls in the range, and posts exit true with no toast.
        val errorCode = code?.toIntOrNull() ?: 0
        // codes 8011..8020 are reported as having left the group
        if (8011 <= errorCode && 8020 >= errorCode) {
            viewModel.exitGroupChatLiveData.setValue(true)
        } else {
            LuxToast.show(msg)
            // Status 3 marks a server failure, while onError uses 4 for thrown errors.
            viewModel.pageStatusLiveData.setValue(3)
        }
    }

    override fun onError(e: Throwable) {
        viewModel.pageStatusLiveData.setValue(4)
    }

    override fun onSuccesses(model: GroupSettingInfo?) {
        viewModel.settingInfoLiveData.setValue(model)
        viewModel.pageStatusLiveData.setValue(0)
    }
}
