package com.velvatra.giftplayer

/**
 * What one gift animation plays: the business code its callbacks report, the local video file and
 * the monitor data of the gift.
 */
class PlayerConfig private constructor(
    val bizCode: Int,
    val path: String?,
    val monitorData: Map<String, String>
) {

    class Builder(private val bizCode: Int) {
        private var path: String? = null
        private var monitorData: Map<String, String> = emptyMap()

        fun setPath(path: String?): Builder {
            this.path = path
            return this
        }

        fun setMonitorData(monitorData: Map<String, String>): Builder {
            this.monitorData = monitorData
            return this
        }

        fun build(): PlayerConfig = PlayerConfig(bizCode, path, monitorData)
    }
}
