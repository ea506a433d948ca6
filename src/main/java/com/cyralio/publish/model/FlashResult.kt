package com.cyralio.publish.model

import com.bx.repository.model.publish.Sentence
import com.velvatra.fileupload.repository.model.UploadResult

import java.io.Serializable

/**
 * sentences and audioInfo are mutable and nullable; Sentence and UploadResult must also serialize.
 * A result made where the recognizer found no words (PublishViewModel) leaves sentences empty, sets
 * words to an empty list, decrResult to -1 and showShowWebView.
 */
data class FlashResult @JvmOverloads constructor(
    val duration: Long,//音频时长
    val completed: Boolean = false,//正常完成状态的标志，值为true时表示为正常完整结果
    var sentences: MutableList<Sentence>? = null,//分句文本
    val latency: Long = 0,//录音识别时长
    var audioInfo: UploadResult? = null,
    val showShowWebView: Boolean = false,
    val words: List<LineInfo>? = null,
    val decrResult: Long = 0
): Serializable
