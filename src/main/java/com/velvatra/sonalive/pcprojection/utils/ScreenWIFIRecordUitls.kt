/*
 * Same shape as the wired presets, but with only the 1080P and 720P levels, 1080P as the default,
 * and a seven-step bitrate list.
 */
package com.velvatra.sonalive.pcprojection.utils

@Suppress("KotlinConstantConditions")
object ScreenWIFIRecordUitls {

    class RecordType {
        companion object {
            const val RECORD_TYPE_1080P = 1
            const val RECORD_TYPE_720P = 2
        }
    }

    data class ScreenConfig(
            val recordScreenLevel: Int, private val screenWith: Int,
            private val screenHeight: Int, private val levelName: String
    )


    //录屏清晰度
    private val defaultConfig = ScreenConfig(RecordType.RECORD_TYPE_1080P, 1920, 1088, "1080P")
    private var selectedLevel = defaultConfig.recordScreenLevel
    private val levelConfigs: List<ScreenConfig> = listOf(
            defaultConfig,
            ScreenConfig(RecordType.RECORD_TYPE_720P, 1280, 720, "720P")
    )

    //录屏动态码率
    private val bitrateOptions = listOf(2000, 3000, 4000, 5000, 6000, 8000, 10000)
    /**
     * The starting bitrate of 5000 appears in bitrateOptions, and the starting frame rate of 30 is
     * the first entry of frameRateOptions.
     */
    private var bitrate = 5000

    //录屏动态帧率
    private val frameRateOptions = listOf(30, 40, 50, 60)
    private var frameRate = 30

}
