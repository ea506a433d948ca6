package com.cyralio.publish.model

import com.bx.repository.model.publish.Sentence
import com.velvatra.fileupload.repository.model.UploadResult

import java.io.Serializable

/**
 * sentences and audioInfo are mutable and nullable; Sentence and UploadResult must also serialize.
 */
data class FlashResult(
    val duration: Long,//音频时长
    val completed: Boolean,//正常完成状态的标志，值为true时表示为正常完整结果
    var sentences: MutableList<Sentence>?,//分句文本
    val latency: Long,//录音识别时长
    var audioInfo: UploadResult?
): Serializable
