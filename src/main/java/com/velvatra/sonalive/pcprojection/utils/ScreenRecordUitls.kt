/*
 * Holds private wired-recording presets: three resolution levels with 720P as the default, plus
 * bitrate and frame-rate option lists with their current values.
 */
package com.velvatra.sonalive.pcprojection.utils

@Suppress("KotlinConstantConditions")
object ScreenRecordUitls {

    class RecordType {
        companion object {
            const val RECORD_TYPE_FOLLOW = 0
            const val RECORD_TYPE_1080P = 1
            const val RECORD_TYPE_720P = 2
        }
    }

    data class ScreenConfig(
            val recordScreenLevel: Int, private val screenWith: Int,
            private val screenHeight: Int, private val levelName: String
    )


    //录屏清晰度
    private val defaultConfig = ScreenConfig(RecordType.RECORD_TYPE_720P, 1280, 720, "720P")
    private var selectedLevel = defaultConfig.recordScreenLevel
    /**
     * The follow level calls getEncodeSize twice. Because that function returns height first, the
     * rounded height is passed as screenWith and the width as screenHeight. The 1080P level uses
     * 1088, a multiple of 16.
     */
    private val levelConfigs: List<ScreenConfig> = listOf(
            ScreenConfig(RecordType.RECORD_TYPE_FOLLOW, SysUtils.getEncodeSize().first, SysUtils.getEncodeSize().second, "跟随手机屏幕"),
            ScreenConfig(RecordType.RECORD_TYPE_1080P, 1920, 1088, "1080P"),
            defaultConfig
    )

    //录屏动态码率
    private val bitrateOptions = listOf(2000, 4000, 6000, 8000, 20000, 30000)
    private var bitrate = 6000

    //录屏动态帧率
    private val frameRateOptions = listOf(30, 40, 50, 60)
    private var frameRate = 30

}
