/*
 * Tracks one monitored event from its creation time and turns each named step into a
 * LocalMonitorEvent that carries elapsed time. createSubEvent accepts each subTypeName only once
 * and records START steps by wall-clock timestamp only. For other steps it measures uptime since
 * startUptime and subtracts any reported background time, relabelling such results as CUSTOM with
 * a FromBG suffix.
 */
package com.bx.soraka

import android.os.SystemClock

/**
 * 事件对象
 * @property startUptime Long 采点事件开始时间(开始时间-->事件结束时间 这个时间必然大于各子事件时间)
 */
class MonitorEvent(
    val type: MonitorType,
    val typeName: String
    ) {
    /**
     * Names already used in createSubEvent; never cleared, so a repeated name is rejected for the
     * life of this object.
     */
    val subTypeNames: MutableSet<String> = mutableSetOf()
    /**
     * Uptime origin for every non-START interval; set at construction and, being var, it can be
     * reassigned to move the origin.
     */
    var startUptime = SystemClock.uptimeMillis()

    fun createSubEvent(
        subType: MonitorSubType,
        subTypeName: String,
        ext: Map<String, String>?,
        backgroundCost: Long  //后台总耗时
    ): LocalMonitorEvent? {
        if (subTypeNames.contains(subTypeName)) {
            //相同subTypeName不允许重复添加
            SorakaLog.error("MonitorEvent", "SubTypeName:${subTypeName} already exist!!!Abort!!!")
            return null
        }

        subTypeNames.add(subTypeName)
        var resType = type  //最终事件的Type

        var resName = typeName  //最终事件的name

        val resSubEvent : MonitorSubEvent

        //如果是start类型只保存timestamp,如果不是start类型要算出来开始到现在的总时间
        if (subType == MonitorSubType.START) {
            resSubEvent = MonitorSubEvent(
                subType = subType, subTypeName = subTypeName,
                timestamp = System.currentTimeMillis(), ext = ext
            )
        } else {
            if (backgroundCost > 0) {
                //当前处于后台状态,要计算出去掉后台的总时间(前台时间)
                //需要在ext中额外添加后台总共话费的时间方便查询
                val addMap = ext ?: hashMapOf()
                // Only a HashMap receives the AtBackgroundCost entry: a caller's HashMap is
                // changed in place, while a read-only map such as one from mapOf passes through
                // without it.
                if (addMap is HashMap) {
                    addMap["AtBackgroundCost"] = backgroundCost.toString()//后台转前台的总时间放在这里
                }

                //既然是后台状态，要给事件加上特定后缀
                resName += "FromBG"
                resType = MonitorType.CUSTOM

                // Example: start 1000 ms, now 6000 ms and backgroundCost 3000 ms give a delta of
                // 2000 ms of foreground time.
                val delta = SystemClock.uptimeMillis() - startUptime - backgroundCost
                resSubEvent = MonitorSubEvent(
                    subType = subType,subTypeName = subTypeName,timeInterval = delta,
                    timestamp = System.currentTimeMillis(), ext = addMap)
            } else {
                val delta = SystemClock.uptimeMillis() - startUptime
                resSubEvent = MonitorSubEvent(
                    subType = subType, subTypeName = subTypeName, timeInterval = delta,
                    timestamp = System.currentTimeMillis(), ext = ext
                )
            }
        }

        return LocalMonitorEvent(resType.name,resName,resSubEvent)
    }

    /**
     * Identity is type plus typeName only; startUptime and subTypeNames are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorEvent) return false

        if (type != other.type) return false
        if (typeName != other.typeName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + typeName.hashCode()
        return result
    }

    override fun toString(): String {
        return "MonitorEvent(type=$type, typeName=$typeName)"
    }
}
