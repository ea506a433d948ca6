/*
 * Holds the network calls behind the settings screens. fetchOpenPushTip loads the push-permission
 * tip. updateSetting sends one toggled setting to the endpoint its key belongs to. Both calls turn
 * the API stream into LiveData through subscribeResultNoTag, the fetch passing false and the
 * update passing true.
 */
package com.bx.user.controler.setting.activity

import android.app.Activity
import android.app.Application
import androidx.lifecycle.LiveData
import com.bx.baseuser.repository.user.OpenPushTip
import com.bx.baseuser.repository.user.UserSettingApi
import com.bx.core.base.viewmodel.BXBaseViewModel
import com.bx.core.net.ApiResponse
import com.bx.core.ui.DialogTransform
import com.bx.soraka.trace.core.AppMethodBeat

class CommonSettingViewModel(application: Application) : BXBaseViewModel(application) {
    fun fetchOpenPushTip(): LiveData<ApiResponse<OpenPushTip>> {
        AppMethodBeat.i(13048)
        val liveData = UserSettingApi.queryOpenPushTip().subscribeResultNoTag(false)
        AppMethodBeat.o(13048)
        return liveData
    }

    /**
     * newValue becomes "1" or "0". Keys in the first list go to updatePrivacySetting, keys in the
     * second go to updateNotificationSetting, and any other key goes to updateUserSetting
     * unchanged. The three network keys ignore newValue and write VideoAutoPlay: "2" for
     * networkWifi, "0" for networkClose, "1" for networkMobileAndWifi. Example: key "sound" with
     * true calls updateNotificationSetting("sound", "1").
     */
    fun updateSetting(activity: Activity, key: String, newValue: Boolean): LiveData<ApiResponse<Boolean>> {
        AppMethodBeat.i(13049)
        val value = if (newValue) "1" else "0"
        val flowable = when (key) {
            "userWelcomeNewMessage", "doubleHitGift", "doubleHitGiftMvp", "chatRead", "nearTimeline", "allTimeline", "liveroomTag", "chatroomTag", "privacyChatroomTag", "gameCard", "browsing", "location", "activeTime", "giftWall" -> UserSettingApi.updatePrivacySetting(key, value).compose(DialogTransform(activity))
            "privateMessage", "greetingMessage", "chatroomMessage", "messageFree", "detailMessageContent", "bixinBanner", "friendDynamics", "thumbsUp", "bixinRecommend", "sound", "vibrator", "liveMessage" -> UserSettingApi.updateNotificationSetting(key, value).compose(DialogTransform(activity))
            "networkWifi" -> UserSettingApi.updateUserSetting("VideoAutoPlay", "2").compose(DialogTransform(activity))
            "networkClose" -> UserSettingApi.updateUserSetting("VideoAutoPlay", "0").compose(DialogTransform(activity))
            "networkMobileAndWifi" -> UserSettingApi.updateUserSetting("VideoAutoPlay", "1").compose(DialogTransform(activity))
            else -> UserSettingApi.updateUserSetting(key, value).compose(DialogTransform(activity))
        }
        val liveData = flowable.subscribeResultNoTag(true)
        AppMethodBeat.o(13049)
        return liveData
    }

    init {
        AppMethodBeat.i(13050)
        AppMethodBeat.o(13050)
    }
}
