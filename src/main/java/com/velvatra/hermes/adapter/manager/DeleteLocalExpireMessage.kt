/*
 * Deletes stored messages older than a cutoff of now minus expireTime in timeUnit, and logs how
 * many were deleted.
 */
package com.velvatra.hermes.adapter.manager

import com.velvatra.hermes.db.HDBHelper
import com.velvatra.hermes.logger.HLogUtil
import java.util.concurrent.TimeUnit

internal suspend fun MessageManager.deleteLocalExpireMessage(timeUnit: TimeUnit, expireTime: Int) {
    val deleteBeforeTime = System.currentTimeMillis() - timeUnit.toMillis(expireTime.toLong())
    // The cutoff is only non-positive when the window is longer than the current epoch time, and
    // then nothing is deleted.
    if (deleteBeforeTime > 0) {
        val count = HDBHelper.getMessageControl().deleteBefore(deleteBeforeTime)
        HLogUtil.logDebug(tag, "deleteExpireMessage count=$count")
    }
}
