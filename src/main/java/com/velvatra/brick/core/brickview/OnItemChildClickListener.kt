package com.velvatra.brick.core.brickview

import android.view.View

/**
 * Child控件的监听器
 *
 */
interface OnItemChildClickListener {

    /**
     * Child控件的监听器点击事件
     *
     * @param brickView IBrickView 当前BrickView
     * @param view 视图
     * @param position 点击位置
     */
    fun onItemChildClick(brickView: IBrickView, view: View, position: Int)
}
