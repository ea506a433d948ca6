package com.bx.im.group.chatsetting

import com.bx.im.repository.model.GroupSettingInfo
import com.elralix.net.lift.ResultSubscriber
import com.velvatra.lux.widget.toast.LuxToast

class SettingInfoSubscriber : ResultSubscriber<GroupSettingInfo>() {
    lateinit var viewModel: GroupChatSettingViewModel

    override fun onFailure(code: String?, msg: String?) {
        // A missing or non-numeric code becomes 0, which is outside the range, so it takes the
        // toast path.
        val errorCode = code?.toIntOrNull() ?: 0
        // codes 8011..8020 are reported as having left the group
        if (8011 <= errorCode && 8020 >= errorCode) {
            // These codes go to the exit result rather than to a page status.
            viewModel.exitGroupChatLiveData.q(true)
        } else {
            LuxToast.show(msg)
            viewModel.pageStatusLiveData.q(3)
        }
    }

    override fun onError(e: Throwable) {
        viewModel.pageStatusLiveData.q(4)
    }

    override fun onSuccesses(model: GroupSettingInfo?) {
        viewModel.settingInfoLiveData.q(model)
        viewModel.pageStatusLiveData.q(0)
    }
}
