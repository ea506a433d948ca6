/*
 * Callback contract for getting a SettingResult when a setting changes.
 */
package com.bx.baseim.util

// 设置观察者接口
interface SettingsObserver {
    fun onSettingChanged(settingResult: SettingResult)
}
