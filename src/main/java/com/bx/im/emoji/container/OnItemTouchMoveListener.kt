package com.bx.im.emoji.container

import android.view.MotionEvent
import android.view.View

interface OnItemTouchMoveListener {
    /**
     * 表情item触摸监听
     *
     * @param isTouchChild  是否触摸到Item(比如：在边缘位置不算在item内)
     * @param childPosition 触摸item的位置
     * @param event         点击事件
     */
    fun onTouchMove(isTouchChild: Boolean, childView: View?, childPosition: Int, event: MotionEvent?)
}
