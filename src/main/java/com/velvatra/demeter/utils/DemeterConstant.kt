/*
 * Shared settings: a log tag, two upload endpoints, a 20-second interval and a retry limit of 5.
 */
package com.velvatra.demeter.utils

object DemeterConstant {
    val tag: String = "AppDemeter"
    var intervalMillis = 20 * 1000L // 上传时间间隔
    var maxRetries = 5 // 最大重试次数
    val testUrl = "https://test-upload.example/codelog/post"
    val url = "https://upload.example/codelog/post"
}
