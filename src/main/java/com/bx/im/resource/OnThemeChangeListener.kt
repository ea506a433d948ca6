package com.bx.im.resource

import com.bx.im.repository.model.UserThemeConfig

/**
 * Description: listener for theme changing
 */
interface OnThemeChangeListener {
    fun onThemeChanged(themeConfig: UserThemeConfig?)
}
