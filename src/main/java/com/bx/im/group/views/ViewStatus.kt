/*
 * Marks Int values as panel states; the constants are the allowed codes.
 */
package com.bx.im.group.views

@Retention(AnnotationRetention.SOURCE)
annotation class ViewStatus {
    companion object {
        const val EXPAND = 0
        const val COLLAPSE = 1
        const val DISMISS = 3
    }
}
