/*
 * Immutable record of one reported step of a monitored event, with equality, hashing and text form
 * written out by hand over all nine constructor properties. Only subType, subTypeName and
 * timestamp must be given; timeInterval defaults to 0 and the rest to null.
 */
package com.bx.soraka

/**
 * 子事件对象
 * @property subType 该事件的类型
 * @property subTypeName 该事件的名称
 * @property timeInterval 子事件距离父事件的时间间隔(只有 非START类型 才有这个值,表示执行的最新时间节点 距离 现在的时间！)
 * @property timestamp 子事件上报的时间戳
 * @property level 子事件级别
 * @property reason 错误原因
 * @property content 上报时的额外内容描述
 * @property traceId 错误标识
 * @property ext 额外内容
 */
class MonitorSubEvent(
    val subType: MonitorSubType,
    val subTypeName: String,
    val timeInterval: Long = 0,
    val timestamp: Long,
    val level: String? = null,
    val reason: String? = null,
    val content: String? = null,
    val traceId: String? = null,
    val ext: Map<String, String>? = null
){
    /**
     * Two sub-events are equal only when every property matches; ext is compared with Map
     * equality, so entry order does not matter.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorSubEvent) return false

        if (subType != other.subType) return false
        if (subTypeName != other.subTypeName) return false
        if (timeInterval != other.timeInterval) return false
        if (timestamp != other.timestamp) return false
        if (level != other.level) return false
        if (reason != other.reason) return false
        if (content != other.content) return false
        if (traceId != other.traceId) return false
        if (ext != other.ext) return false

        return true
    }

    /**
     * Folds each property in declaration order with the usual 31 multiplier; null properties
     * contribute 0, which keeps the result consistent with equals.
     */
    override fun hashCode(): Int {
        var result = subType.hashCode()
        result = 31 * result + subTypeName.hashCode()
        result = 31 * result + timeInterval.hashCode()
        result = 31 * result + timestamp.hashCode()
        result = 31 * result + (level?.hashCode() ?: 0)
        result = 31 * result + (reason?.hashCode() ?: 0)
        result = 31 * result + (content?.hashCode() ?: 0)
        result = 31 * result + (traceId?.hashCode() ?: 0)
        result = 31 * result + (ext?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists all properties, with null ones printed as null.
     */
    override fun toString(): String {
        return "MonitorSubEvent(subType=$subType, subTypeName=$subTypeName, timeInterval=$timeInterval, timestamp=$timestamp, level=$level, reason=$reason, content=$content, traceId=$traceId, ext=$ext)"
    }


}
