package com.ixrovio.usercenter.livevideo

/**
 * 弹窗的监听
 *
 */
interface OnTimePopupWindowListener {
    /**
     * 当关闭弹窗时触发
     */
    fun onDismiss()

    /**
     * 当时间改变时触发
     */
    fun onTimeChanged(startHour: Long, endHour: Long)
}
