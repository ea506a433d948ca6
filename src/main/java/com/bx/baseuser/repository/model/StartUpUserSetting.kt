/*
 * Carries the user state returned at startup and turns its raw maps into ready-to-use values. Each
 * Boolean property looks up one key in switchInfo and is true only when the map, the key and the
 * value 1 are all present; a null map, a missing key or any other number gives false. Values are
 * computed on every read, so later changes to the var fields show at once.
 */
package com.bx.baseuser.repository.model

import com.bx.repository.model.userinfo.TeenyAgeState
import java.io.Serializable

/**
 * @Description: 启动接口返回的用户信息
 */
data class StartUpUserSetting(
        var isBiggie: Int?, var biggieStatus: Int?, var isSilence: Int?,
        //是否调度禁言
        val isDispatchSilence: Int?,
        //是否做调度禁言
        val makingDispatchSilence: Int?,
    var tagInfo: MutableMap<String, String>?,
    //开关配置,1为开，0为关
    val switchInfo: Map<String, Int>?,
    val isSvip: Int?,
    val userAgeStatusVO: TeenyAgeState?
) : Serializable {

    val isDisplayActiveTime: Boolean
        get() {
            val key = "displayActiveTime"
            val value = switchInfo?.get(key)
            // Example: {displayActiveTime=1} gives true and {displayActiveTime=0} gives false,
            // while a missing entry gives null, which the elvis operator turns into false.
            return value?.let { value == 1 } ?: false
        }

    val isDisplayChatRead: Boolean
        get() {
            val key = "displayChatRead"
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }

    val isRemindBixinBanner: Boolean
        get() {
            val key = "remindBixinBanner"
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }

    val isNotifyNewMessage: Boolean
        get() {
            val key = "notifyNewMessage"
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }

    val isDisplayDetailMessageContent: Boolean
        get() {
            val key = "displayDetailMessageContent"
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }
    /**
     * Returns an empty string when tagInfo is null or lacks the key, so an absent entry looks the
     * same as an empty one.
     */
    val videoAutoPlay: String
        get() = tagInfo?.let { it[REQUEST_KEY_VIDEO_AUTO_PLAY] }?:""

    /**
     * 后台播放 1为后台播放，0为不后台播放
     */
    val isBackgroundPlay: Boolean
        get() {
            val key = COMMON_SETTING_BACKGROUND_PLAY
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }

    val isSmallWindow: Boolean
        get() {
            val key = COMMON_SETTING_SMALL_WINDOW_PLAY
            val value = switchInfo?.get(key)
            return value?.let { value == 1 } ?: false
        }
    val isSVip: Boolean
        get() {
            // Reads the isSvip field with the same rule that only 1 counts as true; the two names
            // differ only in letter case.
            return isSvip?.let { it == 1 }?:false
        }

}
