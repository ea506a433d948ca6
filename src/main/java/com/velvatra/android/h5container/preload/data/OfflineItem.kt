/*
 * Describes one offline web package entry: its key, description, version, whether it is warmed up,
 * the archive MD5, a primary and a secondary download URL, and a load policy. It is serializable,
 * so an entry can be passed as a whole, and isValid decides whether it can be downloaded at all.
 */
package com.velvatra.android.h5container.preload.data

import java.io.Serializable

data class OfflineItem(
    val key: String?,//key
    var desc: String?,//描述
    var version: String?,//版本
    var warmUp: Boolean?,//是否预热
    var md5: String?,//压缩包MD5
    var downloadUrl: String?,//压缩包下载链接，主链
    var downloadUrl2: String?,//压缩包第二下载链接
    var loadPolicy: Int //使用离线包时的策略
) : Serializable {

    /**
     * Only key, the primary downloadUrl and version must be non-null and non-empty; an item with a
     * null md5 or downloadUrl2 still passes.
     */
    fun isValid() = key.isNullOrEmpty() == false &&
            downloadUrl.isNullOrEmpty() == false &&
            version.isNullOrEmpty() == false

    // loadPolicy 不参与比较
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing runtime classes makes a null other, or an object of any other class, unequal.
        if (javaClass != other?.javaClass) return false

        other as OfflineItem

        if (key != other.key) return false
        if (desc != other.desc) return false
        if (version != other.version) return false
        if (warmUp != other.warmUp) return false
        if (md5 != other.md5) return false
        if (downloadUrl != other.downloadUrl) return false
        if (downloadUrl2 != other.downloadUrl2) return false

        return true
    }

    // loadPolicy 不参与计算
    override fun hashCode(): Int {
        // Each null field adds 0, and the fields are folded with 31 over the same set that equals
        // compares, so equal items hash alike.
        var result = key?.hashCode() ?: 0
        result = 31 * result + (desc?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        result = 31 * result + (warmUp?.hashCode() ?: 0)
        result = 31 * result + (md5?.hashCode() ?: 0)
        result = 31 * result + (downloadUrl?.hashCode() ?: 0)
        result = 31 * result + (downloadUrl2?.hashCode() ?: 0)
        return result
    }
}
