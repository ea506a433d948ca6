/*
 * Contract for placing brick views in a container: set the views, then refresh to render them all,
 * or render a single brick on its own.
 */
package com.velvatra.brick.manager

import android.view.ViewGroup
import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.core.brickview.IBrickView

interface IBrickViewManager<out T : ViewGroup> {
    /**
     * 设置 BrickView
     */
    fun setBrickViews(brickViews: ArrayList<IBrickView>)

    /**
     * 渲染，也就是把BrickView绑定到容器视图上
     */
    fun refresh()

    fun renderBrick(brick: IBrick)
}
