package com.elralix.notification

/**
 * Tells whether a notification channel is patched (YppCommonConfig.isChannelPatched asks it).
 */
interface OnPatchListener {
    fun onPatch(channelId: Int): Boolean
}
