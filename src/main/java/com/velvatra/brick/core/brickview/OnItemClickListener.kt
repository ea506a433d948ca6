/*
 * Called back with the brick view, the tapped view and its position.
 */
package com.velvatra.brick.core.brickview

import android.view.View

/**
 * Item的点击监听器
 */
interface OnItemClickListener {
    fun onItemClick(brickView: IBrickView, view: View, position: Int)
}
