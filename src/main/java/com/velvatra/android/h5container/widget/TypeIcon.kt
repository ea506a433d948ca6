package com.velvatra.android.h5container.widget

/**
 * The icons a page may put on the title bar's right button, each with the word the button shows.
 */
enum class TypeIcon(val label: String) {
    SHARE("分享")
}
