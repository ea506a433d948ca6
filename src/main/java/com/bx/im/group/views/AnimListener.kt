package com.bx.im.group.views

/**
 *@Desc: 动画监听接口
 */
interface AnimListener {

    /**
     * 动画状态改变
     *
     * @param status       状态
     * @param isEnd        是否结束
     * @param offsetHeight 偏移高度
     * @param ext          扩展
     */
    fun onAnimStatusChanged(status: Int, isEnd: Boolean, offsetHeight: Int, ext: Any?)
}
