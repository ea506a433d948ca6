/*
 * Declares callbacks for fetching the theme configuration: a start signal, a success result that
 * may be null, and a finish signal.
 */
package com.bx.im.resource.theme

import com.bx.im.resource.entity.IMThemeConfig

interface OnFetchAllThemeListener {
    /**
     * 获取主题配置开始
     */
    fun onStart()

    /**
     * 获取主题配置成功
     */
    fun onSuccess(themeConfig: IMThemeConfig?)

    /**
     * 结束
     */
    fun onFinish()
}
