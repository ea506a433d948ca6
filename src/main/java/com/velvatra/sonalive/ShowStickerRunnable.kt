/*
 * When run, passes the sticker path and show value to the manager's beauty manager; nothing
 * happens if that manager is null.
 */
package com.velvatra.sonalive

internal class ShowStickerRunnable(private val pushManager: VideoPushManager, private val stickerPath: String?, private val showValue: Int) : Runnable {

    override fun run() {
        VideoPushManager.getBeautyManager(pushManager)?.setShowSticker(stickerPath, showValue)
    }

}
