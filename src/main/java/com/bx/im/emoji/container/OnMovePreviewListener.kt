/*
 * Declares callbacks for previewing a touched item and ending that preview.
 */
package com.bx.im.emoji.container

import android.view.View

/**
 * 表情事件
 */
interface OnMovePreviewListener {

    fun onMovePreview(childView: View, childPosition: Int)

    fun onMoveEnd()
}
