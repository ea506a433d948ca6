/*
 * Orders room-entry messages for display. The current user comes first, then noble users before
 * everyone else. Within each group dynamic entries come before static ones, then the higher noble
 * or user level. For equal levels the earlier localTime wins. compare casts both arguments to
 * CRoomEnterMessage, so any other element type throws ClassCastException.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.CRoomEnterMessage
import java.util.Comparator

class UserEnterComparator : Comparator<Any> {
    override fun compare(o1: Any, o2: Any) = compareMessages(o1 as CRoomEnterMessage, o2 as CRoomEnterMessage)


    fun compareMessages(msg1: CRoomEnterMessage, msg2: CRoomEnterMessage): Int {
        return when {
            // 排序规则1: 自己永远在第一位
            msg1.isMyself && !msg2.isMyself -> -1
            !msg1.isMyself && msg2.isMyself -> 1

            // 排序规则2: 贵族永远在大众前
            msg1.isNobleType && !msg2.isNobleType -> -1
            !msg1.isNobleType && msg2.isNobleType -> 1

            // 排序规则3: 贵族等级更高，排在贵族等级低之前
            msg1.isNobleType && msg2.isNobleType -> compareByNobleLevel(msg1, msg2)

            // 注意，以上情况自己都已经排在前面
            // 排序规则4: 普通用户等级更高，排在等级低之前
            // 同样等级，进房时间越早的排在前面
            else -> compareByLevel(msg1, msg2)
        }
    }

    private fun compareByLevel(m1: CRoomEnterMessage, m2: CRoomEnterMessage): Int {
        return when {
            // 动态始终排在静态之上
            m1.isDynamic && !m2.isDynamic -> -1
            !m1.isDynamic && m2.isDynamic -> 1
            // 用户等级高的排在前
            m1.level == m2.level -> (m1.localTime - m2.localTime).toInt()
            else -> m2.level - m1.level
        }
    }

    private fun compareByNobleLevel(m1: CRoomEnterMessage, m2: CRoomEnterMessage): Int {
        return when {
            // 动态始终排在静态之上
            m1.isDynamic && !m2.isDynamic -> -1
            !m1.isDynamic && m2.isDynamic -> 1
            // 贵族等级高的排在前
            // 进房时间早的排在前
            m1.nobleLevel == m2.nobleLevel -> (m1.localTime - m2.localTime).toInt()
            else -> (m2.nobleLevel - m1.nobleLevel)
        }
    }
}
