package com.velvatra.sona.plugin.config

/**
 * The room's audio settings: whether and how often sound levels are told, and noise suppression.
 */
class AudioConfig @JvmOverloads constructor(
    @JvmField var soundLevelEnabled: Boolean = true,
    @JvmField var soundLevelInterval: Long = 500L,
    private val noiseSuppression: Boolean = false
) : PluginConfig() {
    fun isNoiseSuppressionEnabled(): Boolean = noiseSuppression

    /** The sound level interval, as the mixed stream's player reads it. */
    val soundLevelCycle: Long
        get() = soundLevelInterval

    /** Side information sent along the user's stream, or received along another's. */
    class MediaSideInfo {
        @JvmField
        var content: String? = null

        @JvmField
        var type: Int = 0

        @JvmField
        var streamId: String? = null
    }
}
