package com.velvatra.hermes.channel.message

/**
 * Told of an attachment's transfer progress: the message's id, the share done and the total size.
 */
interface UploadProgressListener {
    fun onProgress(uuid: String, percent: Double, updateTime: Long)
}
