/*
 * Forwards settings changes to setNotDisturbLiveData, but only those whose settingKey equals this
 * group's id.
 */
package com.bx.im.group.chatsetting

import com.bx.baseim.util.SettingResult
import com.bx.baseim.util.SettingsObserver

class NotDisturbObserver : SettingsObserver {
    lateinit var viewModel: GroupChatSettingViewModel
    var groupId: String? = null

    override fun onSettingChanged(settingResult: SettingResult) {

        // A null groupId matches only a null settingKey, so an observer whose groupId is unset
        // ignores every keyed change.
        if (settingResult.settingKey != groupId) return

        viewModel.setNotDisturbLiveData.setValue(settingResult)

    }

}
