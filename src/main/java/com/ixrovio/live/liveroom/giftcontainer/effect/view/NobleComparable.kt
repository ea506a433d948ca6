/*
 * Orders noble plays so that a higher nobleLevel comes first. On equal levels, a larger localTime
 * comes first.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

/**
 * <p>
 * 比较贵族特效土拨鼠的等级
 * 优先 等级高的
 * 其次 localTime 较大的
 */
class NobleComparable : Comparator<NobleSpecialPlay> {

    override fun compare(first: NobleSpecialPlay, second: NobleSpecialPlay): Int {
        return compareSpecialPlays(first, second)
    }

    fun compareSpecialPlays(o1: NobleSpecialPlay, o2: NobleSpecialPlay): Int {
        // For example, levels 3 and 5 give 5 - 3 = 2, which is positive, so the level-5 play sorts
        // ahead.
        return if (o1.nobleLevel == o2.nobleLevel) {
            (o2.localTime - o1.localTime).toInt()
        } else {
            o2.nobleLevel - o1.nobleLevel
        }
    }
}
