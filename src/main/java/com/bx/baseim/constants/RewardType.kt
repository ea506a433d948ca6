/*
 * Source-only annotation listing the integer scenes a reward comes from. Values are unique, but
 * they are not declared in numeric order.
 */
package com.bx.baseim.constants

@Retention(AnnotationRetention.SOURCE)
annotation class RewardType {
    companion object {

        // 私信礼物推荐
        const val MESSAGE = 1
        // 动态礼物推荐
        const val TIMELINE = 2
        // 房间礼物推荐
        const val ROOM = 3

        const val H5_GAME = 4
        // 游戏签到送钻石
        const val GAME_DIAMOND = 5
        // 游戏批量打赏
        const val GAME_BATCH_DIAMOND = 7
        // CP活动
        const val CP_HUODONG = 6
    }
}
