/*
 * Callback contract for view clicks and ViewStatus changes with an optional height offset.
 */
package com.bx.im.group.views

import android.view.View

interface ViewStatusListener {
    fun onViewClick(view: View? = null, data: Any? = null)

    fun onViewStatusChange(@ViewStatus status: Int, offsetHeight: Int = 0, ext: Any? = null)
}
