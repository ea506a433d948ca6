/*
 * Holds home-page skin settings as nullable strings that all default to null; the status bar mode
 * is private and can be read only through isStatusDark.
 */
package com.bx.basecontainer.skin.model

import android.text.TextUtils
import java.io.Serializable

/**
 * desc : 首页配置
 */

data class HomeSkinBean(
    val title: String? = null,
    //背景色
    val bgColor: String? = null,
    //背景图
    var bgImage: String? = null,
    //搜索背景色开始
    val searchBgStartColor: String? = null,
    //搜索背景色结束
    val searchBgEndColor: String? = null,
    //搜索边框色
    val searchEdgeColor: String? = null,
    // 搜索文字颜色
    val searchTextColor: String? = null,
    //搜索图标
    var searchIcon: String? = null,
    // 当前字体颜色
    val tabNowTextColor: String? = null,
    // 非当前字体颜色
    val tabNotNowTextColor: String? = null,
    private val statusBarMode: String? = null
) : Serializable {

    /**
     * Returns true only for an exact, case-sensitive "dark"; a null mode or any other value gives
     * false.
     */
    fun isStatusDark(): Boolean {
        return TextUtils.equals(statusBarMode, "dark")
    }
}
