package com.bx.im.resource

/**
 * Description: listener for theme changing
 */
interface OnThemeListener {
    fun onBackgroundChanged(backgroundUrl: String?)
    fun onThemeIdChanged(themeId: String?)
}
