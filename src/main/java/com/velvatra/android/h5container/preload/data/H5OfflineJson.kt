/*
 * Holds a serializable offline package config made of a version, a timing value and a replaceable
 * list of items. Its hash is built from the same two fields that equals compares.
 */
package com.velvatra.android.h5container.preload.data

import java.io.Serializable

/**
 * 离线包配置
 * @property version String 配置版本
 * @property opportunity String 时机
 * @property list List<OfflineItem>? 离线列表
 */
data class H5OfflineJson(
    val version: String?,
    val opportunity: String?,
    var list: List<OfflineItem>?
) : Serializable {

    // 只按版本和时机判断相等，不比较列表
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass rejects null and any object of another type.
        if (javaClass != other?.javaClass) return false

        other as H5OfflineJson

        if (version != other.version) return false
        if (opportunity != other.opportunity) return false

        return true
    }

    override fun hashCode(): Int {
        // Hash is 31 times the version's hash plus the timing's hash, with null counting as 0;
        // when both are null the result is 0.
        var result = version?.hashCode() ?: 0
        result = 31 * result + (opportunity?.hashCode() ?: 0)
        return result
    }
}
