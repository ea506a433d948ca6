package com.bx.baseim.model

/**
 * 视屏聊结束之后是否显示下次匹配按钮，
 *
 * 动态通话类型：1新匹配，2在其他页面已创建
 * 1 需要显示
 * 2 不需要显示
 */

object ActionType {

    var type: Int = 0

    init {
        // Overrides the zero initializer, so type reads 1 until changed.
        type = 1
    }

    /** A pattern 21 action that opens its link. */
    object LINK {
        const val type = 1
    }
}
