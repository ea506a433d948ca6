/*
 * Holds integer game status codes and a check for whether a given status means the game has ended.
 */
package com.bx.im.model

import kotlin.annotation.AnnotationRetention
import kotlin.jvm.JvmStatic

object GameType {

    const val INIT = 0
    /**
     * 进入中
     */
    const val ACCEPTED = 1
    /**
     * 拒绝
     */
    const val REJECTED = 2
    /**
     * 退出
     */
    const val QUIT = 3
    /**
     * 超时,邀请接口超时
     */
    const val TIMEOUT = 4

    /**
     * 过期，接收接口超时
     */
    const val EXPIRED = 5

    /**
     * 胜利
     */
    const val WIN = 6
    /**
     * 失败
     */
    const val LOSE = 7
    /**
     * 平局
     */
    const val DRAW = 8
    /**
     * 游戏结束，无结果
     */
    const val NO_RESULT = 9

    /**
     * 该房间猜拳者已满员，请稍后进入。
     */
    const val FULL_CAPACITY = 20


    @Retention(AnnotationRetention.SOURCE)
    annotation class Type

    @JvmStatic
    fun isFinish(@Type gameStatus: Int): Boolean {
        // Any value above ACCEPTED counts as finished, so REJECTED (2) through NO_RESULT (9) and
        // FULL_CAPACITY (20) give true, while INIT (0) and ACCEPTED (1) give false.
        return gameStatus > ACCEPTED
    }
}
