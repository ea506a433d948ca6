/*
 * Both functions act only when the foreground activity is a YPPBriralioContainerActivity. The page
 * id is the second "_"-separated part of its "bundle" extra: "a_42_b" gives "42", and "a" gives
 * null.
 */
package com.bx.im.briralio

import com.velvatra.briralio.common.YPPBriralioContainerActivity
import com.velvatra.util.app.AppLifecycleManager

object BriralioPage {
    fun getPageId(): String? {
        val activity = AppLifecycleManager.getInstance().currentActivity
        return if (activity is YPPBriralioContainerActivity) {
            activity.intent?.getStringExtra("bundle")?.split("_")?.getOrNull(1)
        } else null
    }

    fun closeBriralioPage() {
        val activity = AppLifecycleManager.getInstance().currentActivity
        if (activity is YPPBriralioContainerActivity) {
            if (!activity.isFinishing && !activity.isDestroyed) activity.finish()
        }
    }
}
