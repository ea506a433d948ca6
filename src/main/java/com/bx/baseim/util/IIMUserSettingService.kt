/*
 * ARouter provider contract exposing the remind and notify switches and a reset of the IM user
 * settings.
 */
package com.bx.baseim.util

import com.alibaba.android.arouter.facade.template.IProvider

interface IIMUserSettingService : IProvider {
    fun isRemindEnabled(): Boolean

    fun isNotifyEnabled(): Boolean

    /**
     * 清除IM用户设置
     */
    fun clearSettings()
}
