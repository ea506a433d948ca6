/*
 * Gives a brick's parent a way to add bricks and to get the MainBoard.
 */
package com.velvatra.brick.core

import com.velvatra.brick.core.brick.IBrick
import com.velvatra.brick.util.MainBoard

/**
 * 用于给brick父级所拥有的信息
 */
interface IDriverBridge {
    fun addBrick(brick: IBrick)

    fun getMainBoard(): MainBoard
}
