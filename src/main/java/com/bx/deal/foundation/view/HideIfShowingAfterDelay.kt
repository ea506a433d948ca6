/*
 * Waits dismissDelay, then hides the tip only if its window exists and is still showing.
 */
package com.bx.deal.foundation.view

import com.velvatra.lux.utils.booleanOrDefault
import kotlinx.coroutines.delay

internal suspend fun AbstractPopupTip.hideIfShowingAfterDelay() {
    delay(dismissDelay)
    if (window?.isShowing.booleanOrDefault(false)) {
        hide()
    }
}
