package com.velvatra.android.h5container.module

import android.content.Context

/**
 * Puts a shortcut to a page on the launcher (AppPlugin), with the page's icon, title and link.
 */
interface H5ShortcutModule {
    fun createDesktopShortcut(context: Context, icon: String, title: String, link: String)
}
