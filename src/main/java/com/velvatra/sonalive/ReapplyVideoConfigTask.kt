/*
 * Re-applies the manager's stored video config through updateVideoConfig; the !! throws if no
 * config has been stored.
 */
package com.velvatra.sonalive

internal class ReapplyVideoConfigTask(private val action: LinkStateAction) : Runnable {
    override fun run() {
        val manager = action.handler.pushManager
        manager.updateVideoConfig(VideoPushManager.getVideoConfig(manager)!!)
    }
}
