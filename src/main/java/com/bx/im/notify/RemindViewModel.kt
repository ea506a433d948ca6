package com.bx.im.notify

import android.app.Application
import androidx.lifecycle.MutableLiveData
import com.bx.baseim.util.IMSettingsManager
import com.bx.baseim.util.IMUnreadHelper
import com.bx.baseim.util.SettingResult
import com.bx.baseim.util.SettingsObserver
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.velvatra.hermes.common.consts.SessionTypeEnum

/**
 * The reminder switch and unread count of a notice session (written from its callers, the
 * interact messages and the group notices): [updateRemind] turns the session's reminder on or
 * off, and its result reaches [settingResultLiveData]; [unreadCountLiveData] follows the unread
 * count of all sessions.
 */
class RemindViewModel(application: Application) : BXBaseViewModel(application) {

    var sessionId: String = ""

    val unreadCountLiveData = MutableLiveData<Int>()
    val settingResultLiveData = MutableLiveData<SettingResult?>()

    private val settingsObserver = object : SettingsObserver {
        override fun onSettingChanged(settingResult: SettingResult) {
            if (settingResult.settingKey == sessionId) settingResultLiveData.postValue(settingResult)
        }
    }

    private val unreadListener = IMUnreadHelper.UnreadMsgCountListener { unreadCount, _ ->
        unreadCountLiveData.postValue(unreadCount)
    }

    init {
        IMSettingsManager.addObserver(settingsObserver)
        IMUnreadHelper.getInstance().addListener(unreadListener)
    }

    fun updateRemind(enabled: Boolean) {
        IMSettingsManager.setSessionRemind(sessionId, SessionTypeEnum.P2P, enabled)
    }

    override fun onCleared() {
        super.onCleared()
        IMSettingsManager.removeObserver(settingsObserver)
        IMUnreadHelper.getInstance().removeListener(unreadListener)
    }
}
