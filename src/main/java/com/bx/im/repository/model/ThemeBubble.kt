/*
 * Holds a chat bubble theme's text color, zip package and animation assets, with status codes read
 * by small check methods.
 */
package com.bx.im.repository.model

import com.bx.im.data.ThemeEntity

import java.io.Serializable

class ThemeBubble(
    val themeId: String? = null,
    var textColor: String? = null,
    var zipUrl: String? = null,
    var status: Int
) : Serializable {
    // 左边自己动画
    var myLeftSideAnimation: String? = null
    // 右边对方动画
    var otherRightSideAnimation: String? = null
    var audioAnimation: String? = null
    var dynamicBackgroundImage: String? = null
    var staticBackgroundImage: String?= null


    var fileStatus = 0

    var zipFile:String?=null

    /**
     * A status of 2 marks the bubble invalid.
     */
    fun isBubbleInvalid(): Boolean = status == 2

    fun isFileOK(): Boolean = fileStatus == 1

    fun isFileUNKNOW(): Boolean = fileStatus == 0

    /**
     * Refresh is allowed only when fileStatus is not 1, 2 or 3, such as the initial 0.
     */
    fun allowRefresh(): Boolean = fileStatus != 1 && fileStatus != 3 && fileStatus != 2


    fun buildThemeEntity(): ThemeEntity? {
        // Without a themeId no entity is built, so callers get null.
        if (themeId.isNullOrEmpty()) return null
        return ThemeEntity(themeId, textColor, zipUrl, status)
    }
}
