/*
 * Callbacks that deliver the emoji configuration text or the download failure.
 */
package com.bx.im.vm

interface NewEmojiDownloadListener {
    fun onSuccess(configs: String?)
    fun onError(e: Exception?)
}
