/*
 * Public entry point that forwards a patch listener to YppCommonConfig.
 */
package com.elralix.notification

object YPPNotificationSdk {
    fun setPatchListener(patchListener: OnPatchListener) {
        YppCommonConfig.setPatchListener(patchListener)
    }
}
