/*
 * Mutable holder for one effect's data: a local timestamp, a list of SpecialSource items, three
 * flags and an optional report event, defaulting to zero, empty, false and null.
 */
package com.ixrovio.live.liveroom.giftcontainer.effect.view

import com.ixrovio.baselive.im.msg.SpecialSource
import com.ixrovio.live.liveroom.giftcontainer.monitor.ReportEvent
import java.util.LinkedList

/**
 * Constructor parameters only seed var properties, which can be reassigned later.
 */
open class EffectSpecialInfo(
    localTime: Long = 0L,
    sourceList: LinkedList<SpecialSource> = LinkedList(),
    needFilter: Boolean = false,
    isMyself: Boolean = false,
    isAnchor: Boolean = false,
    reportInfo: ReportEvent? = null
) {
    var localTime = localTime
    /**
     * The default empty list is created anew for each instance.
     */
    var sourceList: LinkedList<SpecialSource> = sourceList
        set(value) {
            field = value;
        }
    var isNeedFilter = needFilter
    var isMyself = isMyself
    var isAnchor = isAnchor

    var reportInfo: ReportEvent? = reportInfo

}
